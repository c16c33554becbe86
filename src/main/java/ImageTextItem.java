/*
 * Draws either an image or, when no image is set, a single line of text, and reports its size to
 * the layout. computeSize takes width and height from the image, or from the font and text. When
 * fixedHeight is not -1 it overrides only the height. applyStyle supplies the text colour and font
 * that paint later uses, and paint places the image using the centered and rightAligned flags
 * inherited from the base item.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTextItem extends BaseItem2 {

    private Image image;
    private String text;
    private Font font;
    private int textColor;
    private int verticalOffset;
    /**
     * -1 means the height comes from the content; any other value replaces it in computeSize.
     */
    private int fixedHeight = -1;

    public ImageTextItem(String title, Image image, int command, String str) {
        this(title, image, command, str, 0, (AttributeSet) null);
    }

    public ImageTextItem(String title, Image image, int command, String str, AttributeSet attributeset) {
        this(title, image, command, str, 0, attributeset);
    }

    public ImageTextItem(String title, Image image, int command, String str, int selectionKey, AttributeSet attributeset) {
        super(title, command, selectionKey, attributeset);
        this.image = image;
        this.text = str;
    }

    public void paint(int x, int y, int width, int right, Graphics g) {
        // The image takes precedence, so an item given both an image and text draws only the
        // image.
        if (image != null) {
            int y1 = y + verticalOffset;
            if (!centered) {
                if (rightAligned) {
                    g.drawImage(image, right, y1, Graphics.TOP|Graphics.RIGHT);
                } else {
                    g.drawImage(image, x, y1, Graphics.TOP|Graphics.LEFT);
                }
            } else {
                // A centred image is placed midway between x and right, e.g. x=10, right=110
                // gives centre 60.
                g.drawImage(image, x + (right - x)/2, y1, Graphics.TOP|Graphics.HCENTER);
            }
        } else if (text != null) {
            g.setColor(textColor);
            g.setFont(font);
            // Text is always drawn from the left edge at y, ignoring the alignment flags and
            // verticalOffset that the image branch uses.
            g.drawString(text, x, y, Graphics.TOP|Graphics.LEFT);

        }
    }

    public void computeSize(int parentW, int parentH) {
        if (image != null) {
            height = image.getHeight();
            width  = image.getWidth();
        } else if (text != null) {
            // Falls back to the default font when applyStyle has not supplied one, so the text can
            // still be measured.
            if (font == null) {
                font = Font.getDefaultFont();
            }
            height = font.getHeight();
            width  = font.stringWidth(text);
        } else {
            // With neither image nor text the item takes no space.
            height = 0; width = 0;
        }
        // For example, a 32×32 image with fixedHeight 20 is laid out as 32 wide and 20 high.
        if (fixedHeight != -1) {
            height = fixedHeight;
		}
    }

    /**
     * Changes the state for subsequent drawing calls. Does not call repaint().
     */
    public void applyStyle(AttributeSet as) {
        super.applyStyle(as);
        textColor = as.getTextColor();
        font      = as.font;
    }
}
