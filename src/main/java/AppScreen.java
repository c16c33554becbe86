import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen the toolkit draws itself: its background in the screen style and its title in
 * Theme.captionStyle. Commands are the host's; the listener is also kept to fire commands from keys.
 */
public abstract class AppScreen extends Canvas {
    public String title;
    public AttributeSet style;
    public CommandListener listener;

    public AppScreen(String title, AttributeSet style) {
        this.title = title;
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
        this.repaint();
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Also kept here so fireCommand can reach the listener from keys.
     */
    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
        super.setCommandListener(listener);
    }

    /**
     * Does nothing when no listener is set.
     */
    public void fireCommand(Command command) {
        if (this.listener != null) {
            this.listener.commandAction(command, this);
        }
    }

    public int titleHeight() {
        // No title takes no height, so content starts at the top. Example: a 16-px caption font
        // with paddings 2 and 2 gives 20.
        if (this.title == null || this.title.length() == 0) {
            return 0;
        }
        AttributeSet s = Theme.captionStyle;
        return s.font.getHeight() + s.paddingTop + s.paddingBottom;
    }

    /**
     * Paints background and title; returns the y below the title.
     */
    public int paintFrame(Graphics g) {
        int w = this.getWidth();
        int h = this.getHeight();
        g.setClip(0, 0, w, h);
        // White background when the style gives no fill.
        if (this.style != null && this.style.fill != null) {
            this.style.fill.paint(g, 0, 0, w, h);
        } else {
            g.setColor(0xffffff);
            g.fillRect(0, 0, w, h);
        }
        if (this.style != null && this.style.border != null) {
            this.style.border.paint(g, 0, 0, w, h);
        }
        int th = this.titleHeight();
        if (th > 0) {
            AttributeSet s = Theme.captionStyle;
            Font f = s.font;
            g.setFont(f);
            g.setColor(s.getTextColor());
            String t = this.title;
            // Drops characters from the end until the title fits, always keeping at least one.
            while (t.length() > 1 && f.stringWidth(t) > w - s.paddingLeft - s.paddingRight) {
                t = t.substring(0, t.length() - 1);
            }
            g.drawString(t, s.paddingLeft, s.paddingTop, Graphics.TOP | Graphics.LEFT);
            if (s.border != null) {
                s.border.paint(g, 0, 0, w, th);
            }
        }
        return th;
    }
}
