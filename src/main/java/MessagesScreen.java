/*
 * Shows the profile's messages as pairs of text lines, the sender and time followed by the message
 * text, or a placeholder line when the count is zero. refresh rebuilds the lines and shows the
 * screen, or any pending alert over it. Back returns to the main screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MessagesScreen extends ItemForm implements CommandListener {

    private MenuMidlet midlet;
    public Command backCommand;

    public MessagesScreen(MenuMidlet midlet) {
        super("Сообщения", Theme.logoStyle);
        this.midlet = midlet;
        backCommand = new Command("Назад", Command.BACK, 8);
        addCommand(backCommand);
    }

    public String toString() {
        refresh();
        return "";
    }

    public void refresh() {
        clearItems();
        if (midlet.profile.messageCount > 0) {
            for (int i = 0; i < midlet.profile.messageCount; i++) {
                // Sender and time are joined by a colon with no space, so each message takes two
                // text entries.
                addText(midlet.profile.messages[i].sender + ":" + midlet.profile.messages[i].time, Theme.textStyle);
                addText(midlet.profile.messages[i].text);
            }
        } else {
            addText("Сообщений нет", Theme.textStyle);
        }

        setCommandListener(this);
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            midlet.display.setCurrent(midlet.mainScreen);
        }
    }
}
