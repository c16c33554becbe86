/**
 * A screen that holds a list of items and can queue items for a listener. addItem attaches an
 * item, optionally applies a layout, repaints when the screen is visible and returns the item's
 * index. queueItem stores items only while a listener is set, and processPending drains that queue
 * through flushQueue before running the parent screen's own pending work.
 */
public class ItemForm extends ActionScreen {

    public ItemListener itemListener;
    private StringList pendingItems;

    public ItemForm(String title) {
        this(title, null, null);
    }

    public ItemForm(String title, AttributeSet attributeSet) {
        this(title, null, attributeSet);
    }

    /**
     * Array items are added in order without setting their owner or applying a layout, unlike
     * addItem; a null array adds nothing.
     */
    public ItemForm(String title, BaseItem2[] itemArray, AttributeSet attributeSet) {
        super(title, attributeSet, true);

        if (itemArray != null) {
            for (int i = 0; i < itemArray.length; i++) {
                BaseItem2 item = itemArray[i];
                items.add(item);
            }
        }
    }

    public int addItem(BaseItem2 item) {
        return addItem(item, null);
    }

    public int addItem(BaseItem2 item, AttributeSet attributeSet) {
        item.owner = this;
        items.add(item);
        if (attributeSet != null) {
            item.applyLayout(attributeSet);
        }
        if (isShown()) {
            repaint();
        }

        // The index of the new item, e.g. 0 for the first item added to an empty list.
        return items.size() - 1;
    }

    public int addText(String text, AttributeSet s) {
        return addItem(new InfoItem(null, text, s), null);
    }

    public int addText(String text) {
        return addItem(new InfoItem(null, text), null);
    }

    public int addStyledText(String text, AttributeSet s) {
        return addText(text, s);
    }

    public void clearItems() {
        items.clear();
        if (isShown()) {
            repaint();
        }
    }

    /**
     * Items offered while itemListener is null are dropped, not kept for later.
     */
    public void queueItem(BaseItem2 item) {
        if (itemListener != null) {
            if (pendingItems == null) {
                pendingItems = new StringList();
            }

            synchronized (pendingItems) {
                pendingItems.add(item);
            }
        }
    }

    public void flushQueue() {
        if (pendingItems == null) {
            return;
        }
        if (itemListener == null) {
            return;
        }

        BaseItem2 itemPrev = null;

        while (pendingItems.size() > 0) {
            BaseItem2 item;
            synchronized (pendingItems) {
                item = (BaseItem2) pendingItems.get(0);
                pendingItems.remove(0);
            }
            // Only consecutive repeats of the same object are skipped: queuing A, A, B calls
            // onItem for A then B, while A, B, A calls it three times.
            if (item != itemPrev) {
                itemListener.onItem(item);
                itemPrev = item;
            }
        }
    }

    public boolean processPending() {
        boolean result = false;
        if (itemListener != null) {
            if (pendingItems != null) {
                if (pendingItems.size() > 0) {
                    flushQueue();
                    result = true;
                }
            }
        }

        // The parent's pending work runs whether or not the queue was flushed, and the result is
        // true if either step did something.
        result |= super.processPending();
        return result;
    }
}
