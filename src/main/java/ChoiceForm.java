/*
 * Shows a form that searches players by nickname. Search sends a request built from the typed text
 * through the midlet's connect screen. Back clears the midlet's found-player results and returns
 * to the screen given at construction. Showing the form also installs it as its own command
 * listener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ChoiceForm extends ItemForm
        implements CommandListener {


    public final MenuMidlet midlet;
    private InputField nickField;
    private Command searchCommand;
    private Command backCommand;
    /**
     * Screen restored when Back is pressed, fixed at construction.
     */
    private Displayable previous;
    /**
     * Created once and reused as the target of every search connection, with this form as the
     * screen it belongs to.
     */
    private MessageScreen messageScreen;

    public ChoiceForm(MenuMidlet midlet, Displayable parent) {
        super("Поиск по нику", Theme.logoStyle);
        this.midlet = midlet;
        this.previous = parent;

        this.messageScreen = new MessageScreen(this.midlet, this);

        this.addText("Введите не менее 3-\u0445 первых символов ника игрока");
        this.nickField = new InputField("", "", 15, 0, Theme.listStyle);
        this.addItem(nickField);

        searchCommand = new Command("Поиск", 4, 0);
        backCommand = new Command("Назад", 2, 0);
        this.addCommand(searchCommand);
        this.addCommand(backCommand);
    }

    /**
     * Calling toString shows the form as a side effect and returns an empty string.
     */
    public String toString() {
        this.show();
        return "";
    }

    public void show() {
        this.setCommandListener(this);
        this.midlet.display.setCurrent(this);
    }

    public void commandAction(Command cmd, Displayable src) {
        if (cmd == this.backCommand) {
            // Back also resets the shared found players and their count before returning to the
            // previous screen.
            this.midlet.foundPlayers = null;
            this.midlet.foundPlayerCount = 0;
            this.midlet.display.setCurrent(this.previous);
        }
        // More than two characters means at least three, so "ab" sends nothing and the form stays
        // as it is.
        if (cmd == this.searchCommand && nickField.length() > 2) {
            String requestBody = ServerRequests.buildGetPlayers(nickField.getText());
            this.midlet.connectScreen.startConnection(this.messageScreen, this, requestBody);
        }
    }
}
