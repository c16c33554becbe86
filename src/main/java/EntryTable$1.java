/**
 * One rating table: the user's own entry and up to 21 name/value pairs.
 */
public class EntryTable$1 {
    public final TableHolder holder;
    public Entry entry = new Entry();
    public StringPair[] pairs = new StringPair[21];
    public int pairCount = 0;

    public EntryTable$1(TableHolder holder) {
        this.holder = holder;
    }

    /**
     * The user's rate and place.
     */
    public static class Entry {
        public String rate = "";
        public String period = "";
    }
}
