import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row of wrapped text with an image to its left: the given image, else the icon of its style
 * (key 6). A focused row shows the icon and text colour of its focus style.
 */
public class BaseItem extends BaseItem2 {
    public String text;
    public Image image;
    public Font font;
    public int color;
    public int itemType;
    public int itemWidth;
    public int itemHeight;
    public int alignFlags;
    public int gap;
    public BaseItem2 item;
    private String[] lines = new String[0];
    private int imageWidth;

    public BaseItem(String text, Image image, AttributeSet style) {
        this(null, text, image, style);
    }

    public BaseItem(String title, String text, Image image, AttributeSet style) {
        super(title, 0, 0, null);
        this.text = text;
        this.image = image;
        // Focusable by default. The gap of 2 holds only without a style, since applyStyle replaces
        // it with gapX.
        this.focusable = 1;
        this.gap = 2;
        if (style != null) {
            this.setStyle(style);
        }
    }

    public void setStyle(AttributeSet style) {
        this.applyStyle(style);
    }

    public void applyStyle(AttributeSet style) {
        super.applyStyle(style);
        this.font = style.font;
        this.color = style.getTextColor();
        this.alignFlags = style.flags;
        this.gap = style.gapX;
    }

    public String getText() {
        return this.text;
    }

    private Image rowImage() {
        // An explicit image always wins. A focused row tries its focus style's icon, then the
        // plain icon.
        if (this.image != null || this.style == null) {
            return this.image;
        }
        Image img = this.focused ? this.style.getFocusStyle().getIcon() : null;
        return img != null ? img : this.style.getIcon();
    }

    /**
     * Wraps the text into the width left of the image; itemWidth and itemHeight (and
     * contentWidth and contentHeight) get the size of image and text together.
     */
    public void layout(int width, int height) {
        // paint relies on the font set here when the style gave none.
        if (this.font == null) {
            this.font = Font.getDefaultFont();
        }
        Image img = this.rowImage();
        // The gap counts as part of the image width. Example: a 16-px icon and gap 2 start the
        // text 18 px right and wrap it in width - 18.
        this.imageWidth = img != null ? img.getWidth() + this.gap : 0;
        int w = width - this.imageWidth;
        this.lines = this.text != null ? TextWrapper.wrapText(this.text, this.font, w, w) : new String[0];
        int textWidth = 0;
        for (int i = 0; i < this.lines.length; i++) {
            textWidth = Math.max(textWidth, this.font.stringWidth(this.lines[i]));
        }
        this.itemWidth = this.imageWidth + textWidth;
        // The row is as tall as the taller of its text and its image.
        this.itemHeight = Math.max(this.lines.length * this.font.getHeight(), img != null ? img.getHeight() : 0);
        this.contentWidth = this.itemWidth;
        this.contentHeight = this.itemHeight;
    }

    /**
     * A subclass may grow either itemWidth/itemHeight or contentWidth/contentHeight in layout;
     * the larger counts.
     */
    public void computeSize(int maxWidth, int maxHeight) {
        this.layout(maxWidth - 2 * this.padding, maxHeight);
        this.contentWidth = Math.max(this.contentWidth, this.itemWidth);
        this.contentHeight = Math.max(this.contentHeight, this.itemHeight);
        this.width = maxWidth;
        this.height = this.contentHeight + 2 * this.padding;
    }

    public void paint(int x, int y, int left, int right, Graphics g) {
        Image img = this.rowImage();
        if (img != null) {
            g.drawImage(img, x, y + (this.contentHeight - img.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
        // Text and image are centred in contentHeight. Example: content 30 and two 12-px lines
        // start the text at y + 3.
        int ty = y + (this.contentHeight - this.lines.length * this.font.getHeight()) / 2;
        g.setFont(this.font);
        // A focused row uses the text colour of its focus style.
        g.setColor(this.focused && this.style != null ? this.style.getFocusStyle().getTextColor() : this.color);
        for (int i = 0; i < this.lines.length; i++) {
            g.drawString(this.lines[i], x + this.imageWidth, ty, Graphics.TOP | Graphics.LEFT);
            ty += this.font.getHeight();
        }
    }

    public ActionScreen getOwner() {
        return this.getScreen();
    }

    public int getContentWidth() {
        return this.contentWidth;
    }

    public boolean isChanged() {
        return this.dirty;
    }

    public void collapse() {
    }
}
