import javax.microedition.lcdui.Graphics;

/**
 * Base of every item on a toolkit screen: a box in a style that measures itself for a width
 * (resize), paints its content inside its padding (paint) and may take the focus.
 */
public class BaseItem2 {
    public String title;
    public int command;
    public Object owner;
    public AttributeSet style;
    public Object tag;
    public int slot;
    public int flags;
    /** Nonzero when the item can take the focus. */
    public int focusable;
    /** Zero hides the item. */
    public int visible = 1;
    public boolean focused;
    public boolean dirty = true;
    public boolean shrinkable = true;
    /** Place in the list that holds it. */
    public int posX;
    public int posY;
    public int width;
    public int height;
    /** Where it was last painted, for taps. */
    public int screenX;
    public int screenY;
    public int screenWidth;
    public int padding;
    public int contentWidth;
    public int contentHeight;
    public int spanX;
    public int lineGap;
    /** Flag bits 3: the content is centred. */
    public boolean centered;
    /** Flag bits 2: the content is right-aligned. */
    public boolean rightAligned;
    public int scrollPos;
    public BaseItem2 focusedItem;
    public BaseItem2 pressedItem;

    /**
     * With a style, the flags given here are replaced by the style's flags. Without one, padding
     * stays 0.
     */
    public BaseItem2(String title, int command, int flags, AttributeSet style) {
        this.title = title;
        this.command = command;
        this.flags = flags;
        if (style != null) {
            this.applyStyle(style);
        }
    }

    public void applyStyle(AttributeSet style) {
        this.style = style;
        // Only paddingLeft is read, and it pads all four sides. Example: paddingLeft 3 and content
        // 20 high give layout width maxWidth - 6 and height 26.
        this.padding = style.paddingLeft;
        this.applyLayout(style);
    }

    /**
     * Takes the layout flags, whose two low bits give the alignment, and the line gap.
     */
    public void applyLayout(AttributeSet attrs) {
        this.flags = attrs.flags;
        // Low two bits: 3 centres, 2 right-aligns, 0 and 1 align left.
        this.centered = (this.flags & 3) == 3;
        this.rightAligned = (this.flags & 3) == 2;
        this.lineGap = attrs.gapY;
        // New alignment or gap needs a new layout.
        this.dirty = true;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Measuring runs a full resize, so width and height change as a side effect.
     */
    public int measureWidth(int maxWidth, int maxHeight) {
        this.resize(maxWidth, maxHeight);
        return this.width;
    }

    public int measureHeight(int maxWidth, int maxHeight) {
        this.resize(maxWidth, maxHeight);
        return this.height;
    }

    /**
     * Measures the item for the width: it takes the whole width and the height of its content
     * and padding.
     */
    public void resize(int maxWidth, int maxHeight) {
        this.computeSize(maxWidth, maxHeight);
    }

    public void computeSize(int maxWidth, int maxHeight) {
        this.layout(maxWidth - 2 * this.padding, maxHeight);
        // Every item takes the whole width; only its height depends on content.
        this.width = maxWidth;
        this.height = this.contentHeight + 2 * this.padding;
    }

    /**
     * Sets contentWidth and contentHeight for the width.
     */
    public void layout(int maxWidth, int maxHeight) {
        this.layoutLines(maxWidth, maxHeight);
    }

    public void layoutLines(int maxWidth, int maxHeight) {
        // The base item has no content, so its size is its padding alone.
        this.contentWidth = 0;
        this.contentHeight = 0;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * True when the screen point is where the item was last painted.
     */
    public boolean contains(int x, int y) {
        // The left and top edges count, the right and bottom do not. The height is the current
        // one, not the painted one.
        return x >= this.screenX && x < this.screenX + this.screenWidth && y >= this.screenY && y < this.screenY + this.height;
    }

    /**
     * Paints the content; x and y are its top left, left and right the edges it may use.
     */
    public void paint(int x, int y, int left, int right, Graphics g) {
    }

    /**
     * Returns true when the key was used.
     */
    public boolean handleKey(int keyCode, int gameAction) {
        return false;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Marks the item changed and asks the screen it is on for a repaint.
     */
    public void invalidate() {
        // Marked changed even when the item is on no screen; only the repaint needs one.
        this.dirty = true;
        ActionScreen screen = this.getScreen();
        if (screen != null) {
            screen.repaint();
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * The screen at the end of the owner chain, or null when the item is on none.
     */
    public ActionScreen getScreen() {
        Object o = this.owner;
        // Walks up through enclosing items. Any other owner, or null, ends the walk with no
        // screen.
        while (o instanceof BaseItem2) {
            o = ((BaseItem2) o).owner;
        }
        return o instanceof ActionScreen ? (ActionScreen) o : null;
    }
}
