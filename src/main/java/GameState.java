/**
 * Groups the state of one game into fixed-capacity buffers, each an array plus a count of used
 * slots, all created once in the constructor and then reused. clear resets every buffer in place
 * by nulling its slots and zeroing its counters, so the buffer objects stay the same and
 * references held elsewhere keep working. chatState is created with the object, but clear does not
 * touch it. The buffer classes are inner classes, so they can only be created through a GameState
 * instance.
 */
public class GameState
{

    public GameBuffer game = null;
    public NameBuffer news = null;
    public EventBuffer actions = null;
    public CellBuffer livingPlayers = null;
    public PlayerList chronicle = null;
    public SlotBuffer orders = null;
    public ChatState chatState = new ChatState();

    public GameState()
    {
        game = new GameBuffer();
        news = new NameBuffer();
        actions = new EventBuffer();
        livingPlayers = new CellBuffer();
        chronicle = new PlayerList();
        orders = new SlotBuffer();
    }

    public void clear()
    {
        news.clear();
        actions.clear();

        game.clear();

        livingPlayers.clear();
        chronicle.clear();
        orders.clear();
    }

    public class GameBuffer
    {

        public String title;
        public String role;
        public String mafiaChat;
        public String duration;
        public long endTime;
        public CharacterInfo[] residents;
        /**
         * Number of filled residents slots; the array holds 12, so meaningful values run from 0 to
         * 12.
         */
        public int residentCount;
        public int day;

        {
            title = "";
            role = "";
            mafiaChat = "";
            duration = "";

            endTime = 0;

            // At most 12 residents per game.
            residents = new CharacterInfo[12];

            residentCount = 0;
            day = 0;
        }

        /**
         * Nulls all 12 resident slots and zeroes the counters and the end time; unlike the
         * initializer, it sets the four strings to null rather than "", so code reading them after
         * clear must allow null.
         */
        public void clear()
        {

            for ( int i = 0; i < 12; i += 1 )
            {
                residents[i] = null;
            }

            title = null;
            role = null;
            mafiaChat = null;
            duration = null;

            endTime = 0;

            residentCount = 0;
            day = 0;

        }
    }

    public class NameBuffer
    {

        /**
         * Number of filled slots in items, from 0 to 6.
         */
        public int count;
        public String[] items;

        {
            count = 0;
            // Fixed capacity of 6 items; clear nulls every slot.
            items = new String[6];
        }

        public void clear()
        {
            for ( int i = 0; i < 6; i += 1 )
            {
                items[i] = null;
            }
            count = 0;
        }

    }

    public class EventBuffer
    {

        public Element[] items;
        public int count;

        {
            items = new Element[10];
            count = 0;
        }

        public void clear()
        {
            for ( int i = 0; i < 10; i += 1 )
            {
                items[i] = null;
            }
            count = 0;
        }
    }

    public class CellBuffer
    {

        /**
         * Holds up to 45 entries; count marks how many are in use, starting from index 0.
         */
        public MenuEntry[] items;
        public int count;

        {
            // Fixed capacity of 45 items.
            items = new MenuEntry[45];
            count = 0;
        }

        public void clear()
        {
            for ( int i = 0; i < 45; i += 1 )
            {
                items[i] = null;
            }
            count = 0;
        }
    }

    public class SlotBuffer
    {

        public int count;
        public StringPair2[] items;

        {
            count = 0;
            // Fixed capacity of 10 items.
            items = new StringPair2[10];
        }

        public void clear()
        {
            for ( int i = 0; i < 10; i += 1 )
            {
                items[i] = null;
            }
            count = 0;
        }

    }
}
