/*
 * Draws a list item with an optional radio or check-box icon to the left of its text. The
 * constructor uses defKind to decide whether there is an icon: 1 gives a radio icon and 2 a box.
 * layout creates the icons lazily, measures them, lays the text out in the remaining width and
 * works out where the icon and the text sit vertically; paint then draws the icon and shifts the
 * text past it. The four icon images are static, so each is drawn once and shared by every
 * instance. setChecked and toggle swap the image that is shown.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconItem extends BaseItem {

    private static Image radioOnImage;
    private static Image radioOffImage;
    private static Image crossIcon;
    private static Image boxIcon;
    /**
     * True for kind 2, where the checked icon is a double box with a cross and the unchecked one a
     * plain double box; other kinds use filled radio circles.
     */
    private boolean boxStyle;
    private Image checkedImage;
    private Image uncheckedImage;
    public boolean checked;
    private Image currentImage;
    private int iconWidth;
    private int iconShift;
    public boolean hasIcon;
    private int kind;
    /**
     * Colour for the icon strokes; it is read only when a shared icon is first drawn, so every
     * later instance reuses that drawing whatever its own colour.
     */
    private int color;
    private boolean noIcon;
    private int iconY;

    public IconItem(String text, Image image, int defKind, AttributeSet style) {
        super(text, image, style);

        hasIcon = defKind == 1
                || defKind == 2;
        kind = defKind;
        boxStyle = defKind == 2;

        itemType = 3;
    }

    public void layout(int x, int y) {
        if (!hasIcon) {
            super.layout(x, y);
            return;
        }
        if (checkedImage == null) {
            checkedImage = createCheckedIcon();
        }
        if (uncheckedImage == null && !noIcon) {
            uncheckedImage = createUncheckedIcon();
        }

        int width = checkedImage.getWidth();
        if (!noIcon && uncheckedImage.getWidth() > width) {
            width = uncheckedImage.getWidth();
        }
        // The icon column is the wider of the two icons plus gap; for example, a 12-pixel box with
        // a gap of 2 gives a column of 14.
        width += gap;
        iconWidth = width;

        int iconHeight = checkedImage.getHeight();
        if (!noIcon && uncheckedImage.getHeight() > iconHeight) {
            iconHeight = uncheckedImage.getHeight();
        }

        // The text is laid out in the width left of the icon column, then the item width is grown
        // by that amount.
        super.layout(x - width, y);

        itemWidth += width;
        // If the icon is taller than the text, the row grows to the icon height and iconShift
        // moves the text down by the difference: an icon of 12 and text of 10 give a shift of 2.
        // Otherwise the icon is placed by the align flags and is centred by default: text of 20
        // and an icon of 12 give iconY 4.
        if (itemHeight < iconHeight) {
            iconShift = iconHeight - itemHeight;
            itemHeight = iconHeight;
            iconY = 0;
        } else {
            if ((alignFlags & 0x0010) == 0x0010) { // top
                iconY = 0;
            } else if ((alignFlags & 0x0020) == 0x0020) { // bottom
                iconY = itemHeight - iconHeight;
            } else { // center
                iconY = (itemHeight - iconHeight) / 2;
            }
            iconShift = 0;
        }

        // The image is picked here because a setChecked call made before the first layout only
        // sees null images.
        if (checked) {
            currentImage = checkedImage;
        } else {
            currentImage = uncheckedImage;
        }
    }

    private Image createCheckedIcon() {
        if (boxStyle) {
            if (crossIcon == null) {
                crossIcon = Image.createImage(12, 12);
                Graphics g = crossIcon.getGraphics();
                g.setColor(color);
                g.drawRect(0, 0, 11, 11);
                g.drawRect(1, 1, 9, 9);
                g.drawLine(0, 0, 11, 11);
                g.drawLine(11, 0, 0, 11);
            }
            return crossIcon;
        } else {
            if (radioOnImage == null) {
                radioOnImage = Image.createImage(11, 11);
                Graphics g = radioOnImage.getGraphics();
                g.setColor(color);
                g.fillRect(0, 0, 12, 12);
                g.setColor(0xffffff);
                g.fillArc(1, 1, 9, 9, 0, 360);
                g.setColor(color);
                g.fillArc(3, 3, 5, 5, 0, 360);
            }
            return radioOnImage;
        }
    }

    private Image createUncheckedIcon() {
        if (boxStyle) {
            if (boxIcon == null) {
                boxIcon = Image.createImage(12, 12);
                Graphics g = boxIcon.getGraphics();
                g.setColor(color);
                g.drawRect(0, 0, 11, 11);
                g.drawRect(1, 1, 9, 9);
            }
            return boxIcon;
        } else {
            if (radioOffImage == null) {
                radioOffImage = Image.createImage(11, 11);
                Graphics g = radioOffImage.getGraphics();
                g.setColor(color);
                g.fillRect(0, 0, 12, 12);
                g.setColor(0xffffff);
                g.fillArc(1, 1, 9, 9, 0, 360);
            }
            return radioOffImage;
        }
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        if (hasIcon) {
            // currentImage stays null until layout has run, so no icon is drawn then, but the text
            // is still offset by the icon column.
            if (currentImage != null) {
                g.drawImage(currentImage, x, y + iconY, Graphics.LEFT | Graphics.TOP);
            }
            x += iconWidth;
            width -= iconWidth;
            y += iconShift;
        }

        super.paint(x, y, width, height, g);
    }

    public void setStyle(AttributeSet s) {
        super.setStyle(s);

        if (hasIcon) {
            if (owner != null) {
                AttributeSet ownerStyle = ((BaseItem2) owner).style;
            }
        }
    }

    public void setChecked(boolean s) {
        checked = s;

        if (checked) {
            currentImage = checkedImage;
        } else {
            currentImage = uncheckedImage;
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void copyFrom(BaseItem2 item) {
        this.tag = item.tag;
    }
}
