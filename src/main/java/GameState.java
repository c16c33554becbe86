/**
 * Holds all fixed-size buffers for one game; clear empties every one of them.
 */
public class GameState
{

    public GameBuffer gameBuffer = null;
    public NameBuffer nameBuffer = null;
    public EventBuffer eventBuffer = null;
    public CellBuffer cellBuffer = null;
    public PlayerList itemBuffer = null;
    public SlotBuffer slotBuffer = null;
    public ChatState chatState = new ChatState();

    public GameState()
    {
        gameBuffer = new GameBuffer();
        nameBuffer = new NameBuffer();
        eventBuffer = new EventBuffer();
        cellBuffer = new CellBuffer();
        itemBuffer = new PlayerList();
        slotBuffer = new SlotBuffer();
    }

    public void clear()
    {
        nameBuffer.clear();
        eventBuffer.clear();

        gameBuffer.clear();

        cellBuffer.clear();
        itemBuffer.clear();
        slotBuffer.clear();
    }

    public class GameBuffer
    {

        public String title;
        public String note;
        public String host;
        public String date;
        public long gameId;
        public CharacterInfo[] characters;
        public int characterCount;
        public int eventCount;

        {
            title = "";
            note = "";
            host = "";
            date = "";

            gameId = 0;

            // At most 12 characters per game.
            characters = new CharacterInfo[12];

            characterCount = 0;
            eventCount = 0;
        }

        public void clear()
        {

            for ( int i = 0; i < 12; i += 1 )
            {
                characters[i] = null;
            }

            // Unlike the initializer, clear sets the text fields to null, not "", so readers must
            // expect null after a clear.
            title = null;
            note = null;
            host = null;
            date = null;

            gameId = 0;

            characterCount = 0;
            eventCount = 0;

        }
    }

    public class NameBuffer
    {

        public int count;
        public String[] names;

        {
            count = 0;
            // Fixed capacity of 6 names; clear nulls every slot.
            names = new String[6];
        }

        public void clear()
        {
            for ( int i = 0; i < 6; i += 1 )
            {
                names[i] = null;
            }
            count = 0;
        }

    }

    public class EventBuffer
    {

        public Element[] elements;
        public int count;

        {
            // Fixed capacity of 10 events.
            elements = new Element[10];
            count = 0;
        }

        public void clear()
        {
            for ( int i = 0; i < 10; i += 1 )
            {
                elements[i] = null;
            }
            count = 0;
        }
    }

    public class CellBuffer
    {

        public MenuEntry[] cells;
        public int count;

        {
            // Fixed capacity of 45 cells.
            cells = new MenuEntry[45];
            count = 0;
        }

        public void clear()
        {
            for ( int i = 0; i < 45; i += 1 )
            {
                cells[i] = null;
            }
            count = 0;
        }
    }

    public class SlotBuffer
    {

        public int count;
        public StringPair2[] slots;

        {
            count = 0;
            // Fixed capacity of 10 slots.
            slots = new StringPair2[10];
        }

        public void clear()
        {
            for ( int i = 0; i < 10; i += 1 )
            {
                slots[i] = null;
            }
            count = 0;
        }

    }
}
