/*
 * Draws one command as a menu row that can carry a popup submenu, marked by a right-pointing
 * triangle. layout reserves room for the arrow. paint draws the arrow and, while the row is
 * expanded, places the submenu inside the clip area. handleKey sends keys to the submenu while it
 * is expanded; otherwise it opens the submenu or fires the command. setExpanded, collapse and
 * isChanged keep the submenu's state in step with the row.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class SubmenuItem extends BaseItem {
    public final Command command;
    private ListBase submenu;
    public boolean hasSubmenu;
    private int arrowMargin = 5;
    private int arrowOffsetY;
    private int arrowHeight = 5;
    private boolean expanded;

    public SubmenuItem (Command command, BaseItem2 item, AttributeSet style) {
        super(null, command.getLabel(), null, style);
        focusable = 3;
        this.command = command;
        this.item = item;
    }

    public void layout (int width, int height) {
        if (hasSubmenu) {
            // The base layout gets a smaller area, and the same amount is added back to
            // contentWidth afterwards. Example: arrowMargin 5 and padding 2 lay out the text in
            // width minus 7, then widen the content by 7.
            width -= arrowMargin + padding;
            height -= arrowMargin + padding;
        }
        super.layout (width, height);
        if (hasSubmenu) {
            contentWidth += arrowMargin + padding;
            // When the arrow is taller than the text, the content grows to the arrow's height.
            // Otherwise the arrow is centred: content 15 and arrow 5 give an offset of 5.
            if (arrowHeight > contentHeight) {
                contentHeight = arrowHeight;
            } else {
                arrowOffsetY = (contentHeight - arrowHeight) / 2;
            }
        }
    }

    public void paint (int contentX, int contentY, int leftBorder, int rightBorder, Graphics g) {
        super.paint (contentX, contentY, leftBorder, rightBorder, g);
        if (hasSubmenu) {
            int tx = rightBorder - arrowMargin;
            int ty = contentY + arrowOffsetY;
            // The triangle's point sits on rightBorder at half the arrow's height.
            g.fillTriangle (tx, ty, rightBorder, ty + arrowHeight / 2, tx, ty + arrowHeight);
            if (expanded) {
                int y = contentY;
                int clipX = g.getClipX();
                int clipRight = clipX + g.getClipWidth();
                int clipY = g.getClipY() - 1;
                int clipBottom = clipY + g.getClipHeight();
                // The popup may use two thirds of the clip width; for example, a clip 240 wide
                // allows 160.
                int maxWidth = 2 * (clipRight - clipX) / 3;
                int w = submenu.sizeFor (maxWidth, maxWidth);
                int h = submenu.popupHeight;
                contentX = rightBorder + padding;
                int right = contentX + w;
                // The popup goes right of the item if it fits. If not, it sits flush against the
                // clip's right edge, provided that still leaves it more than 10 pixels past
                // leftBorder. Otherwise it goes left of the item, but not beyond clipX.
                if (right < clipRight) {
                    // Fits to the right of the item.
                } else if (clipRight - w > leftBorder + 10) {
                    contentX = clipRight - (w + 1);
                } else {
                    contentX = Math.max (leftBorder - w, clipX);
                }
                // The popup is lifted so its bottom meets clipBottom, but never above clipY.
                // Example: y 200, h 80 and clipBottom 250 give y 170.
                if (y + h > clipBottom) {
                    y -= y + h - clipBottom;
                    if (y < clipY) {
                        y = clipY;
                    }
                }
                // The popup's position is stored relative to the item's left border and content
                // top.
                submenu.offsetX = contentX - leftBorder;
                submenu.offsetY = y - contentY;
                submenu.setMaxHeight (clipBottom - clipY);
                submenu.paintAt (contentX, y, contentX, contentX + w, g);
            }
        }
    }

    public boolean handleKey (int keyCode, int gameAction) {
        if (expanded) {
            // While expanded, every key is consumed. LEFT closes the popup, and so does any key
            // the submenu does not handle.
            if (gameAction == Canvas.LEFT) {
                setExpanded (false);
            } else if (!submenu.handleKey (keyCode, gameAction)) {
                setExpanded (false);
            }
            return true;
        } else if (hasSubmenu && focusable != 0) {
            if (gameAction == Canvas.FIRE || gameAction == Canvas.RIGHT) {
                setExpanded (true);
                return true;
            }
        } else if (gameAction == Canvas.FIRE && focusable != 0) {
            // A row without a submenu fires its command through the owner on FIRE.
            getOwner().fireCommand (command);
            return true;
        }
        return false;
    }

    public void setExpanded (boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            // Opening sizes the submenu to the row's content width. Closing resets its cursor and
            // top index, so the next opening starts at the first entry.
            submenu.sizeFor (getContentWidth(), 0);
        } else if (submenu != null) {
            submenu.setCursor (0);
            submenu.setTopIndex (0);
        }
    }

    public void setStyle (AttributeSet style) {
        super.setStyle (style);
        // The arrow's margin and height follow the font height of the new style.
        arrowMargin = font.getHeight();
        arrowHeight = arrowMargin;
    }

    public boolean isChanged() {
        boolean changed = super.isChanged();
        // Submenu changes count only while the row is both expanded and focused.
        if (expanded && focused) {
            changed |= submenu.hasChanges();
        }
        return changed;
    }

    /**
     * The submenu is reset and closed before the base collapse runs.
     */
    public void collapse() {
        if (hasSubmenu) {
            submenu.reset();
            if (expanded) {
                setExpanded (false);
            }
        }
        super.collapse();
    }

}
