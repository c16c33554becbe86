import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A message with a title, shown for its timeout (or, with -2 for FOREVER, until OK or a key) before the
 * screen handed to show. Commands added to it replace OK and go to its command listener.
 */
public class AlertScreen extends AppScreen implements CommandListener {
    private String text;
    private Image image;
    /**
     * Milliseconds. Zero or less (such as -2) starts no timer, so the alert waits for OK or a key.
     */
    private int timeout = 3000;
    private boolean ownCommands;
    private Display display;
    private Displayable next;
    private Timer timer;
    private int scrollPos;

    public AlertScreen(String title, String text, Image image, AlertType type) {
        this(title, text, image, type, Theme.logoStyle);
    }

    public AlertScreen(String title, String text, Image image, AlertType type, AttributeSet style) {
        super(title, style);
        this.text = text;
        this.image = image;
        // Goes to super so the override below does not count OK as an added command and remove it
        // at once.
        super.addCommand(Theme.okCommand);
        // The alert stays the host's listener. Later setCommandListener calls only change where
        // added commands are fired.
        super.setCommandListener(this);
    }

    public static void show(Display display, AlertScreen alert, Displayable next) {
        alert.display = display;
        alert.next = next;
        display.setCurrent(alert);
        // Started after setCurrent; showing the alert again restarts the countdown.
        alert.startTimer();
    }

    public static void showAlert(Display display, AlertScreen alert, Displayable next) {
        show(display, alert, next);
    }

    public String getText() {
        return this.text;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * The first added command removes OK, only once; later ones just add.
     */
    public void addCommand(Command command) {
        if (!this.ownCommands) {
            this.ownCommands = true;
            super.removeCommand(Theme.okCommand);
        }
        super.addCommand(command);
    }

    /**
     * Keeps the listener for added commands; the alert itself stays the host's listener.
     */
    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    public void commandAction(Command command, Displayable d) {
        if (command == Theme.okCommand && !this.ownCommands) {
            this.dismiss();
        } else {
            this.fireCommand(command);
        }
    }

    private void startTimer() {
        // Cancels an earlier countdown so two timers never dismiss the same alert.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timeout > 0) {
            this.timer = new Timer();
            this.timer.schedule(new TimerTask() {
                public void run() {
                    // Dismisses only if the alert is still shown, so a screen put up meanwhile is
                    // not replaced.
                    if (AlertScreen.this.display.getCurrent() == AlertScreen.this) {
                        AlertScreen.this.dismiss();
                    }
                }
            }, this.timeout);
        }
    }

    public void dismiss() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // Without a display or next screen this only stops the timer.
        if (this.display != null && this.next != null) {
            this.display.setCurrent(this.next);
        }
    }

    protected void paint(Graphics g) {
        int top = this.paintFrame(g) + 4;
        int w = this.getWidth();
        AttributeSet s = this.style != null ? this.style : Theme.defaultStyle;
        int left = s.paddingLeft;
        int right = w - s.paddingRight;
        int y = top - this.scrollPos;
        if (this.image != null) {
            g.drawImage(this.image, w / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += this.image.getHeight() + 4;
        }
        Font f = s.font != null ? s.font : Font.getDefaultFont();
        g.setFont(f);
        g.setColor(s.getTextColor());
        // Text scrolled upward is clipped below the title.
        g.setClip(0, top, w, this.getHeight() - top);
        String[] lines = TextWrapper.wrapText(this.text != null ? this.text : "", f, right - left, right - left);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], left, y, Graphics.TOP | Graphics.LEFT);
            y += f.getHeight();
        }
    }

    /**
     * UP and DOWN scroll a long text; any other key dismisses an alert that has no commands of
     * its own.
     */
    protected void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            int step = Font.getDefaultFont().getHeight();
            // One default-font line per press, never scrolling above the top.
            this.scrollPos = Math.max(0, this.scrollPos + (action == Canvas.DOWN ? step : -step));
            this.repaint();
        } else if (!this.ownCommands) {
            this.dismiss();
        }
    }
}
