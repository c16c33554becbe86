import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * A list of rows, each text with an icon from its style; FIRE on a row gives the select command to
 * the command listener.
 */
public class ChoiceScreen extends ActionScreen {
    /** The select command used when none was set. */
    public static final Command cmdSelect = new Command("Выбрать", Command.SCREEN, 1);
    private Command selectCommand;

    public ChoiceScreen(String title, int listType, AttributeSet style) {
        super(title, style, true);
    }

    /**
     * Appends a row and returns its index.
     */
    public int append3(String text, Image image, AttributeSet style) {
        this.current.addItem(new BaseItem(text, image, style));
        return this.current.count() - 1;
    }

    public void setSelectCommand(Command command) {
        this.selectCommand = command;
    }

    public void clearItems() {
        this.current.clear();
    }

    public boolean handleKey(int keyCode, int gameAction) {
        // Keys the base screen takes come first, so FIRE reaches the select branch only when the
        // base left it unused.
        if (super.handleKey(keyCode, gameAction)) {
            return true;
        }
        if (gameAction == Canvas.FIRE) {
            // A command set through setSelectCommand replaces the shared cmdSelect; null falls
            // back to it.
            this.fireCommand(this.selectCommand != null ? this.selectCommand : cmdSelect);
            return true;
        }
        return false;
    }
}
