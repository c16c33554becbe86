/*
 * Turns an ItemForm into a tabbed form: a fixed tab bar on top and one list pane per tab. Tab 0
 * reuses the form's inherited current list, and the other panes are created here and owned by this
 * form. setCurrentTab hides the old pane, installs and sizes the new one, and shows it only when
 * the form is visible. An optional listener can veto a change and is told of completed ones.
 * Pointer input goes first to the current pane's touched item, then to the tab bar, then to the
 * superclass.
 */
import javax.microedition.lcdui.Image;

public class ChoiceList extends ItemForm {
    private final TabBar tabBar;
    private final ListBase[] tabs;
    private int currentTab;
    private TabChangeListener listener;

    public ChoiceList(String title, String[] tabLabels, Image[] tabIcons, AttributeSet themeStyle) {
        super(title, themeStyle);
        this.tabBar = new TabBar(tabLabels, tabIcons, Theme.pagerStyle);
        // The tab count comes from the labels, or from the icons when labels are null. At least
        // one entry is needed, because index 0 is always written.
        int n = tabLabels != null ? tabLabels.length : tabIcons.length;
        this.tabs = new ListBase[n];
        // Tab 0 is the form's own current list, so what addItem puts there is what shows before
        // any tab switch.
        this.tabs[0] = this.current;
        for (int i = 1; i < n; ++i) {
            ListBase pane = new ListBase(null, true, null, this.itemStyle);
            if (themeStyle != null) {
                pane.setStyle(themeStyle, true);
            }
            // Each extra pane points back to this form as its owner, like the inherited list.
            pane.owner = this;
            this.tabs[i] = pane;
        }
        this.addFixedItem(this.tabBar);
    }

    /**
     * Unlike the base form, items always go into tab 0.
     */
    public int addItem(BaseItem2 item, AttributeSet style) {
        return this.setItem(0, item, style);
    }

    public int setItem(int tab, BaseItem2 item) {
        return this.setItem(tab, item, null);
    }

    public int setItem(int tab, BaseItem2 item, AttributeSet style) {
        // A list added as an item is disabled.
        if (item instanceof ListBase) {
            ((ListBase)item).enabled = false;
        }
        if (style != null) {
            item.applyStyle(style);
        }
        ListBase pane = this.tabs[tab];
        pane.addItem(item);
        // The returned index is local to the pane. For example, the third item put into tab 2
        // returns 2.
        return pane.count() - 1;
    }

    public void clearItem(int tab) {
        this.tabs[tab].clear();
    }

    /**
     * Starts the tab afresh; the same as clearItem.
     */
    public void addGroup(int tab) {
        this.clearItem(tab);
    }

    public void clearGroup(int tab) {
        this.clearItem(tab);
    }

    public int addInfo(int tab, InfoItem item) {
        return this.setItem(tab, item);
    }

    /**
     * A vetoed change returns before any state moves, leaving both the current tab and the bar
     * untouched.
     */
    public void setCurrentTab(int tab) {
        if (!this.canChangeTab(this.currentTab, tab)) {
            return;
        }
        // An active old pane is hidden and its selected index is set again before it stops being
        // current.
        if (((ListBase)this.current).active) {
            this.current.onHide();
            this.current.setIndex(((ListBase)this.current).index);
        }
        int oldTab = this.currentTab;
        this.currentTab = tab;
        this.tabBar.select(this.currentTab);
        ListBase pane = (ListBase)(this.current = this.tabs[this.currentTab]);
        ((BaseItem2)pane).setWidth(this.width);
        // A pane that is not active gets the form height for both size arguments.
        if (!pane.active) {
            ((BaseItem2)pane).setSize(this.height, this.height);
        }
        // A scrolled pane is scrolled back to its selected index.
        if (((BaseItem2)pane).scrollPos != 0) {
            ((ItemList)pane).scrollTo(((ListBase)pane).index, 0);
        }
        ((BaseItem2)pane).focusedItem = null;
        ((BaseItem2)pane).pressedItem = null;
        // A hidden form only switches panes; onShow and repaint wait until it is shown.
        if (this.isShown()) {
            ((BaseItem2)pane).onShow();
            this.repaint();
        }
        // The listener is notified last, once the new pane is current, with both the old and the
        // new tab.
        this.onTabChanged(oldTab, this.currentTab);
    }

    public boolean handlePointer(int x, int y) {
        BaseItem2 item = this.current.touchedItem;
        if (item != null && item.contains(x, y)) {
            // The touched item claims the touch either way, but a slot of -9999 skips dispatching
            // it.
            if (item.slot != -9999) {
                this.current.dispatch(y, item);
            }
            return true;
        }
        if (this.tabBar.contains(x, y)) {
            int i = this.tabBar.getSelected();
            this.setCurrentTab(i);
            // A tab-bar touch switches to whichever tab the bar reports as selected, then re-lays
            // out the form.
            this.relayout();
            return true;
        }
        return super.handlePointer(x, y);
    }

    public int getCurrentTab() {
        return this.currentTab;
    }

    /**
     * With no listener, every change is allowed.
     */
    public boolean canChangeTab(int oldTab, int newTab) {
        return this.listener != null ? this.listener.canChangeTab(oldTab, newTab) : true;
    }

    public void onTabChanged(int oldTab, int newTab) {
        if (this.listener != null) {
            this.listener.onTabChanged(oldTab, newTab);
        }
    }
}
