/*
 * Shows the game's chat as a grouped list and lets the user open a compose form for the selected
 * group. Messages from the midlet's chat list are sorted into groups by their type. The number of
 * groups depends on the game's mafiaChat value, which is read both in the constructor and in
 * refresh. refresh shows the list, or any pending alert over it, then adds the groups and fills
 * them with messages.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ChatScreen extends ItemForm implements CommandListener {

    public Command writeCommand = new Command ("Написать", Command.OK, 1);
    public Command backCommand = new Command ("Назад", Command.BACK, 1);
    public OptionEntry currentMessage;
    public MenuMidlet midlet;
    public ChoiceList chatForm;
    /**
     * Static, so one compose form is shared by every chat screen; it is created on the first Write
     * command.
     */
    public static MessageForm2 sendForm = null;
    /**
     * Group that receives type-2 messages: 2 when three groups exist, 1 when there are only two.
     */
    private int defaultGroup = 2;

    public ChatScreen (MenuMidlet midlet) {
        super ("");
        this.midlet = midlet;
        String[] groupNames;
        // The mafiaChat value "1" turns on a third group; without it, messages of type 2 go to
        // group 1.
        if (this.midlet.gameState.game.mafiaChat.equals ("1")) {
            groupNames = new String[] {"Общий", "Мафия", "Приват"};
        } else {
            groupNames = new String[] {"Общий", "Приват"};
            defaultGroup = 1;
        }
        this.addCommand (writeCommand);
        chatForm = new ChoiceList ("Чат", groupNames, null, Theme.chatStyle);
        chatForm.addCommand (backCommand);
        chatForm.addCommand (writeCommand);
    }

    public String toString() {
        refresh();
        return "";
    }

    public void refresh() {
        if (midlet.alertBox == null) {
            midlet.display.setCurrent (chatForm);
        } else {
            AlertScreen.show (midlet.display, midlet.alertBox, chatForm);
            midlet.alertBox = null;
        }
        addCommand (backCommand);

        // group is declared outside the loop, so a message whose type is not 0, 1 or 2 lands in
        // the group of the message before it, or in group 0 if it comes first.
        int group = 0;
        chatForm.addGroup (0);
        chatForm.addGroup (1);
        if (midlet.gameState.game.mafiaChat.equals ("1")) {
            chatForm.addGroup (2);
        }
        // Example with mafiaChat not "1": type 0 goes to group 0, while both type 1 and type 2 go
        // to group 1.
        for (int i = 0; i < midlet.chatMessages.count; i++) {
            currentMessage = midlet.chatMessages.items[i];
            switch (currentMessage.type) {
                case 0:
                    group = 0;
                    break;
                case 1:
                    group = 1;
                    break;
                case 2:
                    group = defaultGroup;
                    break;
            }
            InfoItem item = new InfoItem (null,  currentMessage.title + ": " + currentMessage.description);
            chatForm.setItem (group, item);
        }
        chatForm.setCommandListener (this);
    }

    public void commandAction (Command command, Displayable displayable) {
        if (command == backCommand) {
            midlet.display.setCurrent (midlet.gameMenu.chatListScreen);
        } else if (command == writeCommand) {
            if (sendForm == null) {
                sendForm = new MessageForm2 (midlet);
            }
            // The compose form receives the list's selected index.
            sendForm.selectAndShow (chatForm.getSelectedIndex());
        }
    }
}
