import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Items stacked top to bottom with one of them focused. A screen shows one as its pane, which then
 * scrolls within viewHeight; nested in a pane it is one item that passes the focus on at its ends.
 */
public class ListBase extends BaseItem2 implements ItemList {
    public StringList items = new StringList();
    public AttributeSet itemStyle;
    /**
     * -1 while nothing has the focus.
     */
    public int focusedIndex = -1;
    /** The focused index as last set through setIndex or selectItem. */
    public int index = -1;
    public boolean wrap;
    public boolean wrapAround;
    public boolean enabled = true;
    public boolean active;
    public boolean shown;
    public BaseItem2 parent;
    public BaseItem2 touchedItem;
    public int offsetX;
    public int offsetY;
    public int popupHeight;
    public int maxHeight;
    /** Height of the visible part while this is a screen's pane; 0 for a nested list. */
    public int viewHeight;
    public CommandHandler commandHandler;
    public Command defaultItemCommand;
    public boolean refreshPending;
    public boolean scrollPending;
    public int scrollTarget;

    public ListBase(String title, boolean wrap, AttributeSet style, int index) {
        // The index is only stored. focusedIndex stays -1, so the first layout focuses the first
        // focusable item and overwrites index.
        this(title, wrap, (BaseItem2[]) null, null);
        this.index = index;
        if (style != null) {
            this.initWith(style, false);
        }
    }

    public ListBase(String title, boolean wrap, BaseItem2[] items, AttributeSet itemStyle) {
        super(title, 0, 0, null);
        this.wrap = wrap;
        this.wrapAround = wrap;
        this.itemStyle = itemStyle;
        this.focusable = 1;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                this.appendItem(items[i]);
            }
        }
    }

    public void initWith(AttributeSet attrs, boolean relayout) {
        this.applyStyle(attrs);
    }

    public void setStyle(AttributeSet attrs, boolean relayout) {
        this.initWith(attrs, relayout);
    }

    public void addItem(BaseItem2 item) {
        this.appendItem(item);
    }

    public void appendItem(BaseItem2 item) {
        // Each item records this list as owner; a nested list also gets it as parent.
        item.owner = this;
        if (item instanceof ListBase) {
            ((ListBase) item).parent = this;
        }
        this.items.add(item);
        this.invalidate();
    }

    public BaseItem2 item(int i) {
        return (BaseItem2) this.items.get(i);
    }

    public int count() {
        return this.items.size();
    }

    public int getItemCount() {
        return this.items.size();
    }

    public BaseItem2[] getItems() {
        BaseItem2[] a = new BaseItem2[this.items.size()];
        this.items.toArray(a);
        return a;
    }

    public void clear() {
        // Cleared under the paint lock, so a paint never sees the items gone while the focus still
        // names one.
        synchronized (ActionScreen.paintLock) {
            this.items.clear();
            this.focusedIndex = -1;
            this.index = -1;
            this.focusedItem = null;
            this.scrollPos = 0;
        }
        this.invalidate();
    }

    public void deleteAll() {
        this.clear();
    }

    public void addItemCommand(Command command) {
        // Only the first command added becomes the default.
        if (this.defaultItemCommand == null) {
            this.defaultItemCommand = command;
        }
    }

    /**
     * Places the items one under another in the given width; the first focusable item takes the
     * focus when none has it, or when the focused one was cleared from the list.
     */
    public void layout(int maxWidth, int maxHeight) {
        // Height is items plus gapY between them, with no gap after the last: heights 20 and 30
        // with gap 4 give 54.
        int gap = this.style != null ? this.style.gapY : 0;
        int y = 0;
        int n = this.items.size();
        for (int i = 0; i < n; i++) {
            BaseItem2 item = this.item(i);
            // An item without its own style takes itemStyle once; later layouts then find it
            // styled.
            if (item.style == null && this.itemStyle != null) {
                item.applyStyle(this.itemStyle);
            }
            item.resize(maxWidth, maxHeight);
            item.posX = 0;
            item.posY = y;
            y += item.height + gap;
        }
        this.contentWidth = maxWidth;
        this.contentHeight = n > 0 ? y - gap : 0;
        // The focus is dropped when its index is past the end or now names a different item, as
        // after removal.
        if (this.focusedIndex >= n || this.focusedItem != null && this.item(this.focusedIndex) != this.focusedItem) {
            this.focusedIndex = -1;
            this.focusedItem = null;
            this.scrollPos = 0;
        }
        if (this.focusedItem == null || this.focusedIndex == -1) {
            int i = this.focusedIndex;
            // A stored index on an item that cannot take the focus falls back to the first one
            // that can.
            if (i == -1 || this.item(i).focusable == 0) {
                i = this.nextFocusable(-1, 1);
            }
            if (i != -1) {
                this.focusItem(i, this.item(i), 0);
            }
        }
        // Only a pane clamps scrollPos to 0..contentHeight - viewHeight. Content shorter than the
        // view gives 0.
        if (this.viewHeight > 0) {
            this.scrollPos = Math.max(0, Math.min(this.scrollPos, this.contentHeight - this.viewHeight));
        }
    }

    public int sizeFor(int maxWidth, int maxHeight) {
        this.resize(maxWidth, maxHeight);
        // With maxHeight 0 there is no cap, and popupHeight is the full height.
        this.popupHeight = this.maxHeight > 0 ? Math.min(this.height, this.maxHeight) : this.height;
        return this.width;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void paint(int x, int y, int left, int right, Graphics g) {
        this.paintAt(x, y, left, right, g);
    }

    /**
     * Paints the items from y down, less the scroll position, within left and right.
     */
    public void paintAt(int x, int y, int left, int right, Graphics g) {
        int n = this.items.size();
        for (int i = 0; i < n; i++) {
            BaseItem2 item = this.item(i);
            int top = y + item.posY - this.scrollPos;
            // Hidden items and items outside the clip's vertical span are skipped.
            if (item.visible != 0 && top < g.getClipY() + g.getClipHeight() && top + item.height > g.getClipY()) {
                this.paintItem(item, left, top, right - left, g);
            }
        }
        this.dirty = false;
    }

    /**
     * Fill, content and border of one item, in its focused style when it has the focus.
     */
    private void paintItem(BaseItem2 item, int x, int y, int w, Graphics g) {
        // An item shows focus only while this list itself has the focus.
        item.focused = item == this.focusedItem && this.focused;
        AttributeSet look = item.style;
        if (look != null && item.focused) {
            look = look.getFocusStyle();
        }
        if (look != null && look.fill != null) {
            look.fill.paint(g, x, y, w, item.height);
        }
        item.screenX = x;
        item.screenY = y;
        item.screenWidth = w;
        int p = item.padding;
        int cx = x + p;
        // Centring applies only when the content is narrower than the padded width: w 100, padding
        // 5 and content 60 give cx = x + 20.
        if (item.centered && item.contentWidth < w - 2 * p) {
            cx = x + (w - item.contentWidth) / 2;
        }
        item.paint(cx, y + p, x + p, x + w - p, g);
        item.dirty = false;
        if (look != null && look.border != null) {
            look.border.paint(g, x, y, w, item.height);
        }
        // The outline is drawn only when the style has no separate focus style, and never around a
        // nested list.
        if (item.focused && look == item.style && !(item instanceof ListBase)) {
            g.setColor(look != null ? look.getTextColor() : 0);
            g.drawRect(x, y, w - 1, item.height - 1);
        }
    }

    private int nextFocusable(int from, int step) {
        // from itself is excluded: -1 with step 1, or size with step -1, scans the whole list.
        // Hidden or unfocusable items are skipped.
        for (int i = from + step; i >= 0 && i < this.items.size(); i += step) {
            BaseItem2 item = this.item(i);
            if (item.focusable != 0 && item.visible != 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The focused item uses the key first; UP and DOWN then move the focus, scrolling a pane
     * over text that has nothing to focus.
     */
    public boolean handleKey(int keyCode, int gameAction) {
        if (this.focusedItem != null && this.focusedItem.handleKey(keyCode, gameAction)) {
            this.ensureVisible(this.focusedItem);
            return true;
        }
        if (gameAction != Canvas.UP && gameAction != Canvas.DOWN) {
            return false;
        }
        int step = gameAction == Canvas.DOWN ? 1 : -1;
        int next = this.nextFocusable(this.focusedIndex, step);
        if (this.viewHeight > 0) {
            int viewBottom = this.scrollPos + this.viewHeight;
            // In a pane, when the next focusable item is still out of view, the pane scrolls
            // instead of moving the focus.
            boolean nextInView = next != -1 && (step > 0 ? this.item(next).posY < viewBottom
                    : this.item(next).posY + this.item(next).height > this.scrollPos);
            boolean canScroll = step > 0 ? viewBottom < this.contentHeight : this.scrollPos > 0;
            if (!nextInView && canScroll) {
                // A third of the view per press, at least 1 px: viewHeight 90 scrolls 30.
                int lineStep = Math.max(this.viewHeight / 3, 1);
                this.scrollPos = Math.max(0, Math.min(this.scrollPos + step * lineStep, this.contentHeight - this.viewHeight));
                this.invalidate();
                return true;
            }
            // Wrapping happens only in a pane, and only after scrolling reached the end. Coming
            // back to the focused item leaves the key unused.
            if (next == -1 && this.wrap) {
                next = this.nextFocusable(step > 0 ? -1 : this.items.size(), step);
                if (next == this.focusedIndex) {
                    return false;
                }
            }
        }
        // A nested list returns false at its ends, so the outer list moves the focus on.
        if (next == -1) {
            return false;
        }
        this.focusItem(next, this.item(next), step > 0 ? Canvas.DOWN : Canvas.UP);
        return true;
    }

    private void focusItem(int i, BaseItem2 item, int direction) {
        if (this.focusedItem != null) {
            this.focusedItem.focused = false;
        }
        this.focusedIndex = i;
        this.index = i;
        this.focusedItem = item;
        // A nested list is entered at its first row from above and at its last from below.
        if (item instanceof ListBase && direction != 0) {
            ListBase list = (ListBase) item;
            int j = direction == Canvas.DOWN ? list.nextFocusable(-1, 1) : list.nextFocusable(list.items.size(), -1);
            if (j != -1) {
                list.focusItem(j, list.item(j), 0);
            }
        }
        this.ensureVisible(item);
        this.invalidate();
    }

    /**
     * Scrolls a pane so the item, or the focused row inside a nested list, is in view.
     */
    private void ensureVisible(BaseItem2 item) {
        if (this.viewHeight <= 0) {
            return;
        }
        int top = item.posY;
        int h = item.height;
        if (item instanceof ListBase && item.focusedItem != null) {
            // Inside a nested list, the focused row's top is offset by that list's padding.
            top += item.padding + item.focusedItem.posY;
            h = item.focusedItem.height;
        }
        if (top < this.scrollPos) {
            this.scrollPos = top;
        } else if (top + h > this.scrollPos + this.viewHeight) {
            // Scrolls down just enough to show the bottom, but never past the top of an item
            // taller than the view.
            this.scrollPos = Math.min(top, top + h - this.viewHeight);
        }
    }

    public void selectItem(int i, BaseItem2 item, int direction) {
        this.focusItem(i, item, direction);
    }

    public void setIndex(int i) {
        if (i >= 0 && i < this.items.size()) {
            this.focusItem(i, this.item(i), 0);
        }
    }

    public void setCursor(int i) {
        this.setIndex(i);
    }

    public void scrollTo(int i, int offset) {
        if (i >= 0 && i < this.items.size()) {
            // Not clamped here; a pane's next layout clamps it.
            this.scrollPos = this.item(i).posY + offset;
        }
    }

    public void scrollToItem(int i, BaseItem2 item, int offset) {
        this.setIndex(i);
    }

    public void setTopIndex(int i) {
        this.scrollTo(i, 0);
    }

    /**
     * Taps are hit against where the items were last painted.
     */
    public BaseItem2 itemAt(int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.item(i).contains(x, y)) {
                return this.item(i);
            }
        }
        return null;
    }

    /**
     * A tap on an item focuses it and acts as FIRE on it.
     */
    public void dispatch(int y, BaseItem2 item) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.item(i) == item) {
                this.focusItem(i, item, 0);
            }
        }
        ActionScreen screen = this.getScreen();
        if (screen != null) {
            // keyCode 0 because no physical key was pressed.
            screen.handleKey(0, Canvas.FIRE);
        }
    }

    public boolean hasChanges() {
        return this.isDirty();
    }

    public void reset() {
        this.setCursor(0);
        this.scrollPos = 0;
    }

    public void notifyChanged() {
        ActionScreen screen = this.getScreen();
        // Only an ItemForm screen is told to queue this list; any other screen just sees it
        // invalidated.
        if (screen instanceof ItemForm) {
            ((ItemForm) screen).queueItem(this);
        }
        this.invalidate();
    }

    public void refresh() {
        this.invalidate();
    }

    public void onShow() {
        this.active = true;
        this.shown = true;
        for (int i = 0; i < this.items.size(); i++) {
            this.item(i).onShow();
        }
    }

    public void onHide() {
        this.active = false;
        this.shown = false;
        for (int i = 0; i < this.items.size(); i++) {
            this.item(i).onHide();
        }
    }
}
