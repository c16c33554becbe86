/**
 * One shop category: its title, the purchase kind code and its action elements.
 */
public class ListData {
    public String title = null;
    public int code;
    public Element[] elements = null;
    /**
     * Number of entries readers take from elements.
     */
    public int elementCount;
}
