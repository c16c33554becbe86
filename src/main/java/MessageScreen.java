/*
 * Builds a message form with a recipient list and a 120-character text field. The recipients are
 * refilled each time toString is called. On send, the chosen recipient and the text become a
 * service request that is handed to the connect screen. Back returns to the screen given at
 * construction.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Form for sending a message to one recipient chosen from the first foundPlayerCount found players.
 */
public class MessageScreen extends ItemForm implements CommandListener {

    private final MenuMidlet midlet;
    private Displayable returnScreen;
    public Command sendCommand;
    public Command backCommand;
    public SelectionList recipientGroup;
    public InputField messageField;

    public MessageScreen(MenuMidlet midlet, Displayable backScreen) {
        super("Сообщение", Theme.logoStyle);
        this.midlet = midlet;
        returnScreen = backScreen;

        recipientGroup = new SelectionList("", 1, Theme.listStyle);
        addText("Кому:");
        addItem(recipientGroup);
        addText("Сообщение:");
        messageField = new InputField("", "", 120, 0, Theme.listStyle);
        addItem(messageField);

        sendCommand = new Command("Отправить", Command.OK, 0);
        backCommand = new Command("Назад", Command.BACK, 0);

        addCommand(backCommand);
        addCommand(sendCommand);
    }

    public String toString() {
        fillForm();
        return "";
    }

    /**
     * Offers foundPlayers 0 to foundPlayerCount-1 as recipients, with the first selected by default.
     */
    public void fillForm() {
        recipientGroup.clearSelection();
        // Each found player becomes one entry in order, so list index i refers to foundPlayers[i];
        // with no found players the list stays empty and nothing is preselected.
        for (int i = 0; i < midlet.foundPlayerCount; i++) {
            recipientGroup.addTextItem(midlet.foundPlayers[i].value, null, Theme.itemStyle);
            recipientGroup.setItemSelected(i, false);
        }
        if (recipientGroup.getItemCount() > 0) {
            recipientGroup.setItemSelected(0, true);
        }

        setCommandListener(this);
        // A pending alert is shown first, with this form as the screen that follows it, and is
        // then dropped so it appears only once.
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    public void commandAction(Command c, Displayable s) {
        String buffer;

        if (c == backCommand) {
            midlet.display.setCurrent(returnScreen);
        }
        if (c == sendCommand) {
            // The recipient label is looked up by the selected index, which matches the
            // foundPlayers index.
            buffer = ServerRequests.buildServiceMessage(midlet.foundPlayers[recipientGroup.getSelectedIndex()].label, messageField.getText());

            midlet.connectScreen.startConnection(midlet.shopScreen.itemForm, this, buffer);
        }
    }
}
