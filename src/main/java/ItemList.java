/**
 * A list of items that can be scrolled to one of them.
 */
public interface ItemList {
    /**
     * Scrolls so the item at index comes to the top, moved by offset.
     */
    void scrollTo(int index, int offset);
}
