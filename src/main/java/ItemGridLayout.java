/*
 * Computes positions and sizes for a menu's child items, either stacked in one column or arranged
 * in a grid with a configured column count, then paints them and moves key focus among them.
 * applyLayout reads the column count and width mode from attributes. update measures every item
 * and fills columnWidths, rowHeights, spanX and spanY, which paintItems then reads, so update must
 * run after applyLayout and before drawing. Key presses go through getItemForKey to moveFocus,
 * which picks the next visible item and reports it to the menu through selectItem.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Lays out the child items of a menu either in a single column or in a
 * grid, paints the visible ones, tracks the selected item and moves the
 * focus between items.
 */
public class ItemGridLayout extends AbstractView {
    /**
     * Set by update and dereferenced by draw and the focus methods, so those throw until update
     * has run once.
     */
    public ListBase menu;
    public BaseItem2 extraItem;
    /**
     * -1 means nothing is selected; moving forward from -1 reaches index 0 first.
     */
    public int selectedIndex= -1;
    /** 0 = single column, 1 = equal widths, 2 = widths fitted to content, 3 = explicit widths. */
    public int layoutType= 0;
    public int columns;
    /**
     * One width per column and one height per row, filled by update (or by applyLayout for
     * explicit widths) and indexed by column and row in the grid loops.
     */
    public int[] columnWidths;
    public int[] rowHeights;
    public int rowCount;
    public boolean finished;
    public boolean active;
    /**
     * Set on each update: 3 when at least one item is visible, otherwise 0.
     */
    public int scrollMode;
    /**
     * When true, moveFocus may wrap once past either end of the list.
     */
    public boolean scrollable= true;
    public boolean enabled= true;
    /** Row-flow state used by LayoutGroup. */
    public int gapX;
    public int gapY;
    public int maxWidth;
    public int rowY;
    public boolean wrapAround;

    public void update(BaseItem2 view, int maxWidth, int maxHeight) {
        ListBase menu= (ListBase)view;
        this.scrollable= menu.wrapAround;
        // Wrapping is turned off for a menu with no parent and for a menu nested in a parent list
        // holding more than one item.
        if (menu.parent == null || (menu.parent instanceof ListBase && ((ListBase)menu.parent).getItems().length > 1))
            this.scrollable= false;
        this.menu= menu;
        BaseItem2[] items= menu.getItems();
        int y;
        int maxY;
        // The grid path needs a non-zero layout type and at least two items; a single item is
        // stacked like a list.
        if (this.layoutType != 0 && items.length > 1) {
            int[] m;
            boolean fitMode= (this.layoutType == 2);
            // Type 3 keeps the widths parsed in applyLayout. Otherwise equal mode splits the space
            // after gaps, e.g. maxHeight 240, 3 columns and posY 6 give (240 - 12) / 3 = 76 per
            // column, while fit mode first measures every column against the whole 228.
            if (this.layoutType != 3) {
                int w;
                if (fitMode)
                    w= maxHeight - (this.columns - 1) * this.posY;
                else
                    w= (maxHeight - (this.columns - 1) * this.posY) / this.columns;
                this.columnWidths= new int[this.columns];
                for (int i= 0; i < this.columns; i++)
                    this.columnWidths[i]= w;
            }
            // A partly filled last row counts as a row.
            this.rowCount= (items.length + this.columns - 1) / this.columns;
            this.rowHeights= new int[this.rowCount];
            int row= 0;
            int col= 0;
            int rowH= 0;
            if (fitMode)
                m= new int[this.columns];
            else
                m= null;
            int x= 0;
            y= 0;
            maxY= 0;
            boolean visible= false;
            // Each item is measured at its column width; rowH keeps the tallest item of the
            // current row, m the widest item per column in fit mode, and y the widest item
            // overall.
            for (int i= 0; i < items.length; i++) {
                BaseItem2 item= items[i];
                if (item.visible != 0) visible= true;
                int w= this.columnWidths[col];
                // A shrinkable item already wider than its column loses that mark before it is
                // measured.
                if (item.shrinkable && item.width > w) item.shrinkable= false;
                int mw= item.measureWidth(w, w);
                int mh= item.measureHeight(w, w);
                if (mh > rowH) rowH= mh;
                if (fitMode && mw > m[col]) m[col]= mw;
                if (mw > y) y= mw;
                col++;
                item.posY= maxY;
                item.posX= x;
                x += w;
                // At the end of a row its height is stored and the next row starts that height
                // plus the posX gap lower.
                if (col == this.columns) {
                    col= 0;
                    x= 0;
                    this.rowHeights[row]= rowH;
                    maxY += rowH + this.posX;
                    rowH= 0;
                    row++;
                }
            }
            if (visible) this.scrollMode= 3; else this.scrollMode= 0;
            // A partly filled last row still adds its height, without a trailing gap.
            if (col != 0) maxY += rowH;
            // Example: w 228, 3 columns, thresh 76, widest per column m = [40, 120, 150]. The
            // total 310 exceeds 228, so column 0 keeps 40 and the other two share (228 - 40) / 2 =
            // 94.
            if (fitMode) {
                int w= maxHeight - (this.columns - 1) * this.posY;
                int thresh= w / this.columns;
                int small= 0;
                int n= this.columns;
                int total= 0;
                for (int i= 0; i < m.length; i++) {
                    int mi= m[i];
                    if (mi <= thresh) {
                        n--;
                        small += mi;
                    }
                    total += mi;
                }
                // If the widest items fit side by side, they become the column widths. In the
                // other branch n is at least 1, since columns all at or below the equal share
                // could not total more than w.
                if (total <= w) {
                    this.columnWidths= m;
                } else {
                    // Columns wider than an equal share get shrunk to split the remaining width
                    int share= (w - small) / n;
                    int[] newWidths= new int[this.columns];
                    maxY= 0;
                    col= 0;
                    row= 0;
                    rowH= 0;
                    // This second pass rebuilds row heights and vertical positions, because items
                    // remeasured at a narrower width can grow taller.
                    for (int i= 0; i < items.length; i++) {
                        BaseItem2 item= items[i];
                        int a= item.width;
                        int c= item.height;
                        if (m[col] <= thresh) {
                            newWidths[col]= m[col];
                        } else {
                            // Only items wider than the share are remeasured at it, and the column
                            // takes the widest result, e.g. a 150-wide item measured at 94.
                            if (a > share) {
                                item.shrinkable= false;
                                a= item.measureWidth(share, share);
                                c= item.measureHeight(share, share);
                            }
                            if (a > newWidths[col]) newWidths[col]= a;
                        }
                        if (c > rowH) rowH= c;
                        item.posY= maxY;
                        col++;
                        if (col == this.columns) {
                            col= 0;
                            this.rowHeights[row]= rowH;
                            maxY += rowH + this.posX;
                            rowH= 0;
                            row++;
                        }
                    }
                    if (col != 0) maxY += rowH;
                    this.columnWidths= newWidths;
                }
            } else if (this.layoutType == 1 && !isWrapped()) {
                for (int i= 0; i < this.columnWidths.length; i++)
                    this.columnWidths[i]= y;
            }
            // The total width adds a posY gap after every column, the last one included.
            y= 0;
            for (int i= 0; i < this.columnWidths.length; i++)
                y += this.columnWidths[i] + this.posY;
            this.spanX= y;
            this.spanY= maxY;
        } else {
            // With flag 1024 on the menu, the selected item's width is left out of the list width,
            // and the extra item's width counts instead when anything is visible.
            boolean fixed= ((menu.flags & 1024) == 1024);
            int maxW= 0;
            y= 0;
            boolean visible= false;
            for (int i= 0; i < items.length; i++) {
                BaseItem2 item= items[i];
                int mw= item.measureWidth(maxWidth, maxHeight);
                int mh= item.measureHeight(maxWidth, maxHeight);
                if (item.visible != 0) visible= true;
                if (fixed && i == this.selectedIndex) mw= 0;
                if (mw > y) y= mw;
                // Items stack downward, each posX below the previous one's bottom; maxW
                // accumulates these heights and becomes spanY.
                item.posY= maxW;
                item.posX= 0;
                maxW += mh + this.posX;
            }
            if (visible) {
                this.scrollMode= 3;
                if (fixed && this.extraItem != null) {
                    BaseItem2 extra= this.extraItem;
                    extra.shrinkable= false;
                    int ew;
                    // A dirty extra item has its flag cleared only for the measuring call and then
                    // restored; otherwise its stored width is used.
                    if (extra.dirty) {
                        extra.dirty= false;
                        ew= extra.measureWidth(maxHeight, maxHeight);
                        extra.shrinkable= false;
                        extra.dirty= true;
                    } else {
                        ew= extra.width;
                    }
                    if (ew > y) y= ew;
                }
            } else {
                this.scrollMode= 0;
            }
            this.spanY= maxW;
            this.spanX= y;
        }
    }

    public boolean isWrapped() {
        return ((this.flags & 2048) == 2048);
    }

    /**
     * Passes its four geometry arguments to paintItems as x, y, left and right, together with the
     * current clip rectangle of g.
     */
    public void draw(BaseItem2 unused, final int originX, final int originY, final int maxWidth, final int maxHeight, Graphics g) {
        final ListBase menu= this.menu;
        BaseItem2[] items= menu.getItems();
        paintItems(menu, items, originX, originY, maxWidth, maxHeight,
            g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), g);
    }

    public void paintItems(ListBase menu, BaseItem2[] items, int x, int y,
                           int left, int right, int clipX, int clipY, int clipW, int clipH,
                           Graphics g) {
        int startX= x; int startY= 0; int endX= right;
        // Cells advance by column width plus posY and rows by stored row height plus posX,
        // matching update; each item's posX is rewritten relative to left.
        if (this.layoutType != 0 && items.length != 1) {
            int xx= left; int colIdx= 0; int rowIdx= 0;
            for (int i= 0; i < items.length; i++) {
                BaseItem2 item= items[i];
                int w= this.columnWidths[colIdx];
                item.posX= xx - left;
                // The selected cell is only recorded, with its origin and right edge kept for
                // painting extraItem.
                if (i == this.selectedIndex) {
                    startY= y; startX= xx; endX= xx + w;
                } else {
                    paintIfVisible(item, i, xx, y, xx, xx + w, clipX, clipY, clipW, clipH, g);
                }
                xx += w + this.posY;
                colIdx++;
                if (colIdx == this.columns) {
                    colIdx= 0;
                    y += this.rowHeights[rowIdx] + this.posX;
                    xx= left;
                    rowIdx++;
                }
            }
        } else {
            for (int i= 0; i < items.length; i++) {
                BaseItem2 item= items[i];
                if (i == this.selectedIndex) {
                    startY= y;
                    // The selected single-column item is remeasured instead of painted, so the
                    // height used just below to advance y is current.
                    item.measureHeight(right - x, right - left);
                } else {
                    paintIfVisible(item, i, x, y, left, right, clipX, clipY, clipW, clipH, g);
                }
                y += item.height + this.posX;
            }
        }
        // The selected item is painted last, on top of the others
        if (this.extraItem != null)
            paintIfVisible(this.extraItem, this.selectedIndex, startX, startY, startX, endX, clipX, clipY, clipW, clipH, g);
    }

    public void paintIfVisible(BaseItem2 item, int index, int x, int y, int left, int right,
                               int clipX, int clipY, int clipW, int clipH, Graphics g) {
        // Example: with a clip spanning y 0 to 100, an item at y 100, or one at y -20 with height
        // 20, is skipped.
        if (y < clipY + clipH && y + item.height > clipY &&
            x < clipX + clipW && x + item.width > clipX)
            item.paint(x, y, left, right, g);
    }

    /**
     * Game actions 5 and 6 (right, down) move forward and 2 and 1 (left, up) move back, unless
     * they come from number keys 6, 8, 4 or 2, which return null. In a grid, down and up jump a
     * whole row.
     */
    public BaseItem2 getItemForKey(int keyCode, int gameAction) {
        BaseItem2[] items= this.menu.getItems();
        if ((gameAction == 5 && keyCode != 54) || (gameAction == 6 && keyCode != 56)) {
            if (gameAction == 6 && this.layoutType != 0)
                return moveFocus(true, this.columns - 1, items);
            return moveFocus(true, 0, items);
        }
        if ((gameAction == 2 && keyCode != 52) || (gameAction == 1 && keyCode != 50)) {
            if (gameAction == 1 && this.layoutType != 0)
                return moveFocus(false, -(this.columns - 1), items);
            return moveFocus(false, 0, items);
        }
        return null;
    }

    /**
     * Example: 6 items, 3 columns, selected 4, down gives 6 % 6 = 0 then 1, the same column one
     * row up after wrapping. Up from 1 gives -1, then 5, then 4.
     */
    public BaseItem2 moveFocus(boolean forward, int columnOffset, BaseItem2[] items) {
        int idx= this.selectedIndex + columnOffset;
        if (columnOffset != 0) {
            if (!forward) {
                if (idx < 0) idx= items.length + idx;
            } else {
                idx %= items.length;
            }
        }
        BaseItem2 item= null;
        // Wrapping is allowed at most once, so the search stops even when no item is visible.
        boolean wrap= this.scrollable;
        while (true) {
            if (forward) {
                idx++;
                if (idx >= items.length) {
                    if (!wrap) break;
                    wrap= false;
                    idx= 0;
                }
            } else {
                idx--;
                if (idx < 0) {
                    if (!wrap) break;
                    wrap= false;
                    idx= items.length - 1;
                }
            }
            item= items[idx];
            if (item.visible != 0) break;
        }
        // Null also results when the search stopped at an end without finding a visible item, or
        // landed on extraItem.
        if (item == null || item.visible == 0 || item == this.extraItem)
            return null;
        focusItem(idx, item);
        return item;
    }

    /**
     * Directions 6 and 1 are the down and up game action codes; 0 means the index is unchanged.
     */
    public void focusItem(int index, BaseItem2 item) {
        int direction= 0;
        if (this.selectedIndex < index) {
            direction= 6;
        } else if (this.selectedIndex == index) {
            direction= 0;
        } else if (this.selectedIndex > index) {
            direction= 1;
        }
        notifyFocus(index, item, direction);
    }

    public void notifyFocus(int index, BaseItem2 item, int direction) {
        this.menu.selectItem(index, item, direction);
    }

    public void loadWithFocus(AttributeSet attrs, int type) {
        this.dirty= true;
        applyLayout(attrs);
    }

    public void loadWithoutFocus(AttributeSet attrs) {
        this.dirty= false;
        applyLayout(attrs);
    }

    /**
     * Attribute 4 sets the column count and defaults to fit mode. Attribute 5 "equal" picks type 1
     * and "normal" keeps type 2. A comma list like "60,40,80" with 3 columns gives explicit
     * widths; a list of any other length keeps type 2.
     */
    public void applyLayout(AttributeSet attrs) {
        super.applyLayout(attrs);
        Integer colsAttr= attrs.getInteger(4);
        if (colsAttr != null) {
            this.columns= colsAttr.intValue();
            this.layoutType= 2;
            String val= attrs.getString(5);
            if (val != null) {
                if ("equal".equals(val)) {
                    this.layoutType= 1;
                } else if (!"normal".equals(val)) {
                    String[] parts= TextWrapper.split(val, ',');
                    if (parts.length == this.columns) {
                        this.layoutType= 3;
                        this.columnWidths= new int[this.columns];
                        for (int i= 0; i < parts.length; i++)
                            this.columnWidths[i]= Integer.parseInt(parts[i]);
                        this.layoutType= 3;
                    } else {
                        this.layoutType= 2;
                    }
                }
            }
        }
    }

    /**
     * Example: 7 items, selected 5, step 3 forward. idx 8 is clamped to 6 with step 1; if item 6
     * is hidden, allowSkip wraps once to 0.
     */
    public BaseItem2 findNextItem(BaseItem2[] items, boolean descend, int i, boolean allowSkip) {
        int idx= this.selectedIndex;
        while (true) {
            boolean moved= false;
            if (!descend) {
                idx -= i;
                if (idx >= 0) { moved= true; }
                else if (i > 1) { idx= 0; i= 1; moved= true; }
                else if (allowSkip) { i= 1; allowSkip= false; idx= items.length - 1; moved= true; }
            } else {
                idx += i;
                if (idx < items.length) { moved= true; }
                else if (i > 1) { idx= items.length - 1; i= 1; moved= true; }
                else if (allowSkip) { i= 1; allowSkip= false; idx= 0; moved= true; }
            }
            if (!moved) break;
            BaseItem2 item= items[idx];
            if (item.visible != 0) {
                // Unlike moveFocus, this sets selectedIndex directly and does not notify the menu.
                this.selectedIndex= idx;
                return item;
            }
        }
        return null;
    }

    public boolean isSelectable() { return false; }
    public void markFinished() { this.finished= true; }
    public void onHide() {}

    /**
     * Not a pure check: a successful lookup also moves the focus through moveFocus.
     */
    public boolean hasItemAt(int keyCode, int gameAction) {
        return getItemForKey(keyCode, gameAction) != null;
    }
}
