/**
 * One row of text with its code: a shop action (label, value) or a game order (id, data).
 */
public class Element {
    /**
     * All fields start as empty strings, not null.
     */
    public String label = "";
    public String value = "";
    public String id = "";
    public String data = "";
}
