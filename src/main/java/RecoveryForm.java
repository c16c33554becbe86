import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Restores a lost nick: sends the nick and phone typed here as RestoreUserData.
 */
public class RecoveryForm extends ItemForm implements CommandListener {

    private final MenuMidlet midlet;
    public InputField nickField;
    public InputField phoneField;
    public Command okCommand = new Command("ОК", Command.OK, 8);
    public Command backCommand = new Command("Назад", Command.BACK, 8);

    public RecoveryForm(MenuMidlet midlet) {
        super("Восстановить ник", Theme.logoStyle);
        this.midlet = midlet;
        nickField = new InputField("", "", 12, 0, Theme.listStyle);
        // Constraint 3 is TextField.PHONENUMBER. The phone allows up to 13 characters, the nick up
        // to 12.
        phoneField = new InputField("", "", 13, 3, Theme.listStyle);
        addText("Ваш ник:");
        addItem(nickField);
        addText("Номер телефона:");
        addItem(phoneField);
        addCommand(okCommand);
        addCommand(backCommand);
    }

    // Shows the screen as a side effect; the returned label is empty.
    public String toString() {
        refresh();
        return "";
    }

    public void refresh() {
        setCommandListener(this);
        // A pending alert is shown over this form, then cleared so it appears only once.
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            midlet.display.setCurrent(midlet.serviceMenu);
        }
        if (command == okCommand) {
            // The request is built from the fields' current text, which is never null.
            String request = ServerRequests.buildRestoreUserData(nickField.getText(), phoneField.getText());
            // The service menu and this form go to the connection screen together with the
            // request.
            midlet.connectScreen.startConnection(midlet.serviceMenu, this, request);
        }
    }
}
