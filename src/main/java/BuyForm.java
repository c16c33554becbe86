import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Amount form: sends a ServiceOperation with the typed amount and returns to the screen that
 * opened it.
 */
public class BuyForm extends ItemForm implements CommandListener {

    private final MenuMidlet midlet;
    private final String type;
    private final String operation;
    private final String gameId;
    private final Displayable previous;
    public InputField amountField;
    public Command okCommand = new Command("ОК", Command.OK, 8);
    public Command backCommand = new Command("Назад", Command.BACK, 8);

    /**
     * gameId may be null; it is then left out of the request.
     */
    public BuyForm(MenuMidlet midlet, String type, String operation, String gameId, Displayable previous) {
        super("Покупка", Theme.logoStyle);
        this.midlet = midlet;
        this.type = type;
        this.operation = operation;
        this.gameId = gameId;
        this.previous = previous;
        // The label comes first, then the amount field beneath it.
        addText("Количество:");
        // 2 is the numeric input constraint.
        amountField = new InputField("", "1", 5, 2, Theme.listStyle);
        addItem(amountField);
        addCommand(okCommand);
        addCommand(backCommand);
        // The form handles its own commands; back and OK both lead toward previous.
        setCommandListener(this);
    }

    // Shows the form again, with any pending alert, as a side effect; the returned label is empty.
    public String toString() {
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
        return "";
    }

    public void commandAction(Command command, Displayable displayable) {
        // The two checks are separate, but a command matches at most one of them.
        if (command == backCommand) {
            midlet.display.setCurrent(previous);
        }
        if (command == okCommand) {
            // The amount goes into the request as typed, and the connection returns to previous.
            String request = ServerRequests.buildServiceOperation(type, operation, amountField.getText(), gameId);
            midlet.connectScreen.startConnection(previous, this, request);
        }
    }
}
