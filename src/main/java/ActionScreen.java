import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A screen of items: fixed items (such as a tab bar) under the title, then the current pane, a
 * ListBase that scrolls. Keys go to the pane and then to the fixed items.
 */
public class ActionScreen extends AppScreen {
    public ListBase current;
    /** The items of the first pane. */
    public StringList items;
    /** The style given to items that have none. */
    public AttributeSet itemStyle;
    public int width;
    public int height;
    private StringList fixedItems = new StringList();
    /**
     * Held while a screen lays out and paints; lists and item texts change under it, so a paint
     * never sees them half-changed by another thread.
     */
    public static final Object paintLock = new Object();

    /**
     * The pane starts empty, and items is the pane's own list, so anything added through items
     * shows in the pane.
     */
    public ActionScreen(String title, AttributeSet style, boolean wrap) {
        super(title, style);
        this.itemStyle = Theme.defaultStyle;
        this.current = new ListBase(null, wrap, (BaseItem2[]) null, this.itemStyle);
        this.current.owner = this;
        this.items = this.current.items;
    }

    public void addFixedItem(BaseItem2 item) {
        item.owner = this;
        this.fixedItems.add(item);
    }

    /**
     * Lays out first so the pane is sized for the current screen before its focused index is read.
     */
    public int getSelectedIndex() {
        this.layout();
        return this.current.focusedIndex;
    }

    public void relayout() {
        this.layout();
        this.repaint();
    }

    /**
     * True when queued work was done; the screen itself queues nothing.
     */
    public boolean processPending() {
        return false;
    }

    private int padLeft() {
        return this.style != null ? this.style.paddingLeft : 0;
    }

    private int padRight() {
        return this.style != null ? this.style.paddingRight : 0;
    }

    /**
     * Sizes the fixed items and the pane for the current screen size.
     */
    public void layout() {
        // Fixed items stack down from the bottom of the title, in the order they were added. The
        // pane takes the rest of the height, inside the top and bottom padding.
        this.width = this.getWidth();
        this.height = this.getHeight();
        int top = this.titleHeight();
        for (int i = 0; i < this.fixedItems.size(); i++) {
            BaseItem2 item = (BaseItem2) this.fixedItems.get(i);
            item.resize(this.width, this.height);
            item.posY = top;
            top += item.height;
        }
        int padTop = this.style != null ? this.style.paddingTop : 0;
        int padBottom = this.style != null ? this.style.paddingBottom : 0;
        // current is public and may be swapped, so each layout makes the pane this screen's own
        // and focused again.
        this.current.owner = this;
        this.current.focused = true;
        this.current.posY = top + padTop;
        // Kept at least 1 so a screen shorter than its title and fixed items still gets a positive
        // height. Example: height 320, title 20, one 30-px tab, paddings 2 and 2 give posY 52 and
        // viewHeight 266.
        this.current.viewHeight = Math.max(1, this.height - top - padTop - padBottom);
        this.current.resize(this.width - this.padLeft() - this.padRight(), this.current.viewHeight);
    }

    protected void paint(Graphics g) {
        // Paints under paintLock so lists and texts are not changed halfway through a paint.
        synchronized (paintLock) {
            this.paintScreen(g);
        }
    }

    private void paintScreen(Graphics g) {
        this.layout();
        this.paintFrame(g);
        for (int i = 0; i < this.fixedItems.size(); i++) {
            BaseItem2 item = (BaseItem2) this.fixedItems.get(i);
            item.screenX = 0;
            item.screenY = item.posY;
            item.screenWidth = this.width;
            item.paint(item.padding, item.posY + item.padding, item.padding, this.width - item.padding, g);
        }
        ListBase pane = this.current;
        int left = this.padLeft();
        int right = this.width - this.padRight();
        // Clipped to the pane so scrolled rows draw over neither the fixed items nor the bottom
        // padding.
        g.setClip(0, pane.posY, this.width, pane.viewHeight);
        pane.paintAt(left, pane.posY, left, right, g);
        // Full clip again so the scroll bar may draw.
        g.setClip(0, 0, this.width, this.height);
        if (pane.contentHeight > pane.viewHeight) {
            // scroll bar at the right edge
            int barHeight = Math.max(4, pane.viewHeight * pane.viewHeight / pane.contentHeight);
            // The divisor is positive because content is taller than the view here. Example: view
            // 200, content 800 and scrollPos 300 give a 50-px bar at posY + 150*300/600 = posY +
            // 75.
            int barTop = pane.posY + (pane.viewHeight - barHeight) * pane.scrollPos / (pane.contentHeight - pane.viewHeight);
            g.setColor(0x808080);
            g.fillRect(this.width - 3, barTop, 2, barHeight);
        }
    }

    /**
     * Gives the key to the pane, then to the fixed items; true when one of them used it.
     */
    public boolean handleKey(int keyCode, int gameAction) {
        this.layout();
        boolean done = this.current.handleKey(keyCode, gameAction);
        // Fixed items only see keys the pane left unused.
        for (int i = 0; !done && i < this.fixedItems.size(); i++) {
            done = ((BaseItem2) this.fixedItems.get(i)).handleKey(keyCode, gameAction);
        }
        if (done) {
            this.repaint();
        }
        return done;
    }

    protected void keyPressed(int keyCode) {
        this.handleKey(keyCode, this.getGameAction(keyCode));
    }

    protected void keyRepeated(int keyCode) {
        this.keyPressed(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        // The hit is recorded before handlePointer, which reads it; a tap outside every row leaves
        // null and is ignored.
        this.current.touchedItem = this.current.itemAt(x, y);
        this.handlePointer(x, y);
    }

    /**
     * A tap on an item of the pane focuses and fires it; true when it hit one.
     */
    public boolean handlePointer(int x, int y) {
        BaseItem2 item = this.current.touchedItem;
        if (item == null) {
            return false;
        }
        this.current.dispatch(y, item);
        return true;
    }

    protected void showNotify() {
        this.current.onShow();
    }

    protected void hideNotify() {
        this.current.onHide();
    }
}
