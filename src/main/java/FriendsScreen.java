import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * In-game chronicle: the rows of each day of the last chronicle reply.
 */
public class FriendsScreen extends ItemForm implements CommandListener {

    private final MenuMidlet midlet;
    public Command backCommand = new Command("Назад", Command.BACK, 8);

    public FriendsScreen(MenuMidlet midlet) {
        super("Хроника", Theme.logoStyle);
        this.midlet = midlet;
        addCommand(backCommand);
    }

    // Shows the screen as a side effect; the returned label is empty.
    public String toString() {
        show();
        return "";
    }

    public void show() {
        clearItems();
        // For each day: its title, then its contacts, messages and recent contacts, each bounded
        // by its own count field.
        PlayerList days = midlet.gameState.chronicle;
        for (int i = 0; i < days.count; i++) {
            addText(days.items[i].title, Theme.textStyle);
            addRows(days.items[i].contacts, days.items[i].unreadCount);
            addRows(days.items[i].messages, days.items[i].messageCount);
            addRows(days.items[i].recentContacts, days.items[i].playerCount);
        }
        if (days.count == 0) {
            addText("Хроника пуста");
        }
        setCommandListener(this);
        // A pending alert is shown first with this screen behind it, then cleared so it appears
        // only once.
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    private void addRows(TableRow[] rows, int count) {
        // count bounds the loop, not rows.length, so slots past count are never read.
        for (int i = 0; i < count; i++) {
            addText(rows[i].title + ": " + rows[i].info);
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            midlet.display.setCurrent(midlet.gameMenu);
        }
    }
}
