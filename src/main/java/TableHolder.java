/**
 * Owns the two entry buffers, which receive this holder in their constructors.
 */
public class TableHolder
{
    public EntryTable$2 bufferB;
    public EntryTable$1 bufferA;

    public TableHolder()
    {
        this.bufferA = new EntryTable$1(this);
        this.bufferB = new EntryTable$2(this);
    }
}
