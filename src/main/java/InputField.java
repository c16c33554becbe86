import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A one-line text field. FIRE opens the host's TextBox with the text; OK there takes the new text
 * and both OK and Back return to the screen.
 */
public class InputField extends BaseItem2 implements CommandListener {
    private static final Command backCommand = new Command("Назад", Command.BACK, 1);
    private String text;
    private int maxSize;
    private int constraints;
    private Font font;
    private Displayable returnTo;

    public InputField(String label, String text, int maxSize, int constraints, AttributeSet style) {
        super(label, 0, 0, style);
        // The text is never null. Null becomes the empty string here and in setText.
        this.text = text != null ? text : "";
        this.maxSize = maxSize;
        this.constraints = constraints;
        this.focusable = 1;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        this.invalidate();
    }

    public int length() {
        return this.text.length();
    }

    public void layout(int maxWidth, int maxHeight) {
        this.font = this.style != null && this.style.font != null ? this.style.font : Font.getDefaultFont();
        this.contentWidth = maxWidth;
        // Always one font line high. Text wider than the row is cut off by the clip in paint.
        this.contentHeight = this.font.getHeight();
    }

    public void paint(int x, int y, int left, int right, Graphics g) {
        String shown = this.text;
        // A password field shows one star per character; the stored text stays as typed.
        if ((this.constraints & TextField.PASSWORD) != 0) {
            shown = "";
            for (int i = 0; i < this.text.length(); i++) {
                shown += "*";
            }
        }
        // The caller's clip is saved and put back, so the narrowed clip does not reach later
        // painting.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(left, y, right - left, this.contentHeight);
        g.setFont(this.font);
        g.setColor(this.style != null ? this.style.getTextColor() : 0);
        g.drawString(shown, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(cx, cy, cw, ch);
    }

    public boolean handleKey(int keyCode, int gameAction) {
        if (gameAction != Canvas.FIRE) {
            return false;
        }
        Display display = Theme.display;
        TextBox box;
        // TextBox throws IllegalArgumentException when the text exceeds maxSize or breaks the
        // constraints. The box then opens empty.
        try {
            box = new TextBox(this.title, this.text, this.maxSize, this.constraints);
        } catch (IllegalArgumentException e) {
            box = new TextBox(this.title, "", this.maxSize, this.constraints);
        }
        box.addCommand(Theme.okCommand);
        box.addCommand(backCommand);
        box.setCommandListener(this);
        // The screen to return to is taken before the box is shown, because getCurrent would then
        // give the box.
        this.returnTo = this.getScreen();
        if (this.returnTo == null) {
            this.returnTo = display.getCurrent();
        }
        display.setCurrent(box);
        return true;
    }

    public void commandAction(Command command, Displayable d) {
        if (command == Theme.okCommand) {
            // Only OK takes the edited text; Back keeps the old one.
            this.setText(((TextBox) d).getString());
        }
        Theme.display.setCurrent(this.returnTo);
    }
}
