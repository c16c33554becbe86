import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Main chat: shows the messages of the last chat reply; Написать opens the message form.
 */
public class ChatMenu extends ItemForm implements CommandListener {

    private final MenuMidlet midlet;
    public Command writeCommand = new Command("Написать", Command.OK, 8);
    public Command backCommand = new Command("Назад", Command.BACK, 8);
    public ChatList chatList = new ChatList();

    public ChatMenu(MenuMidlet midlet) {
        super("Чат", Theme.logoStyle);
        this.midlet = midlet;
        addCommand(writeCommand);
        addCommand(backCommand);
    }

    // Shows the screen as a side effect; the returned label is empty.
    public String toString() {
        show();
        return "";
    }

    /**
     * Rows are rebuilt from the last chat reply each time, with a placeholder when there are none.
     */
    public void show() {
        clearItems();
        for (int i = 0; i < midlet.chatMessages.count; i++) {
            addText(midlet.chatMessages.items[i].title + ": " + midlet.chatMessages.items[i].description);
        }
        if (midlet.chatMessages.count == 0) {
            addText("Сообщений нет");
        }
        setCommandListener(this);
        // A pending alert is shown once in front of the chat, then cleared.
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
        if (command == writeCommand) {
            // Created on first use and kept on the midlet, so later presses reuse the same form.
            if (midlet.chatMessageForm == null) {
                midlet.chatMessageForm = new MessageForm(midlet);
            }
            midlet.chatMessageForm.show();
        }
    }

    /**
     * The message rows: mode 0 empties them, any other mode leaves them for show to fill.
     */
    public class ChatList {
        public void setMode(int mode) {
            if (mode == 0) {
                // Clears the rows of the enclosing form; ChatList holds no rows of its own.
                clearItems();
            }
        }
    }
}
