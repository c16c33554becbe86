/**
 * Holds up to 25 ChatState entries with a count of used slots; clear nulls all 25 slots and resets
 * the count.
 */
public class PlayerList
{

    public ChatState[] items = null;
    public int count;

    public PlayerList()
    {
        items = new ChatState[25];

        count = 0;
    }

    public void clear()
    {
        for ( int i = 0; i < 25; i += 1 )
        {
            items[i] = null;
        }
        count = 0;
    }

}
