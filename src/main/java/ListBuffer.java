/**
 * Holds up to 40 option entries with position counters; clear nulls only the first count slots,
 * then resets head, used, pending and count to zero.
 */
public class ListBuffer
{

    public OptionEntry[] items = null;
    public int head;
    public int used;
    public int pending;
    public int count;

    public ListBuffer()
    {
        items = new OptionEntry[40];

        head = 0;
        used = 0;
        pending = 0;

        count = 0;
    }

    public void clear()
    {
        for ( int i = 0; i < count; i += 1 )
        {
            items[i] = null;
        }
        head = 0;
        used = 0;
        pending = 0;
        count = 0;
    }

}
