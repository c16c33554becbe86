/**
 * One chronicle row: a title and its text.
 */
public class TableRow {
    /**
     * Both fields start as empty strings, not null.
     */
    public String title = "";
    public String info = "";
}
