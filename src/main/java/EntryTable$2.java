/**
 * The second rating table, shaped like the first.
 */
public class EntryTable$2 extends EntryTable$1 {

    public EntryTable$2(TableHolder holder) {
        super(holder);
    }
}
