/**
 * One rating table: the user's own place and value, and up to 21 name/value entries.
 */
public class RatingTable {
    public final TableHolder holder;
    public Summary summary = new Summary();
    /**
     * Fixed at 21 slots; count says how many are filled.
     */
    public StringPair[] entries = new StringPair[21];
    public int count = 0;

    public RatingTable(TableHolder holder) {
        this.holder = holder;
    }

    /**
     * The user's value (points, games or messages) and place.
     */
    public static class Summary {
        public String value = "";
        public String place = "";
    }
}
