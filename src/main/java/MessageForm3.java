/*
 * Fills a three-tab ChoiceList from midlet.completedGame and shows that list, not this form, with
 * any pending alert placed in front. This object only listens to the list's Back and OK commands.
 * Back requests the active game set and opens the active-games screen through the connect screen.
 * OK returns directly to the main screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Shows midlet.completedGame on three tabs: info, points and chronicle.
 */
public class MessageForm3 extends ItemForm
        implements CommandListener {
    public MenuMidlet midlet;
    /**
     * This tabbed list is the screen actually displayed, and it carries both commands.
     */
    public ChoiceList infoForm;
    public Command backCommand;
    public Command okCommand;

    public MessageForm3(MenuMidlet midlet) {
        super("");
        backCommand = new Command("Назад", 2, 1);
        okCommand = new Command("OK", 4, 1);
        this.midlet = midlet;

        String tabsMsg[] = {"Инфо", "Очки", "Хроника"};
        infoForm = new ChoiceList("Информация", tabsMsg, null, Theme.tabStyle);
        infoForm.addCommand(backCommand);
        infoForm.addCommand(okCommand);
        infoForm.setCommandListener(this);
    }

    /**
     * Calling toString refreshes and shows the list, returning an empty string.
     */
    public String toString() {
        refresh();
        return "";
    }

    public void refresh() {
        // A pending alert is shown once before the list and then cleared, so the next refresh
        // shows the list directly.
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(infoForm);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, infoForm);
            midlet.alertBox = null;
        }

        // All three tabs are emptied first so that repeated refreshes do not stack duplicate rows.
        infoForm.clearItem(0);
        infoForm.clearItem(1);
        infoForm.clearItem(2);

        // Tab 0 gets three rows in order: nickname, days passed, role.
        InfoItem newItem1 = new InfoItem(null, midlet.completedGame.nickname);
        infoForm.setItem(0, newItem1);

        String txt = "Прошло дней: " + midlet.completedGame.daysPassed;
        InfoItem newItem2 = new InfoItem(null, txt);
        infoForm.setItem(0, newItem2);

        txt = "Ваша роль: " + midlet.completedGame.role;
        InfoItem newItem3 = new InfoItem(null, txt);
        infoForm.setItem(0, newItem3);

        // Only the first pointCount entries of points are shown, not the whole array.
        for (int i = 0; i < midlet.completedGame.pointCount; i++) {
            txt = midlet.completedGame.points[i].key + ": " + midlet.completedGame.points[i].value;
            InfoItem newItem4 = new InfoItem(null, txt);
            infoForm.setItem(1, newItem4);
        }

        // Each chronicle day adds a heading row followed by its contact rows.
        for (int i = 0; i < midlet.completedGame.chronicle.count; i++) {
            txt = "День: " + midlet.completedGame.chronicle.items[i].title;
            InfoItem newItem5 = new InfoItem(null, txt);
            infoForm.setItem(2, newItem5);            
            // Contacts per day are bounded by unreadCount. For example, a day with unreadCount 2
            // yields a heading plus two rows.
            for (int j = 0; j < midlet.completedGame.chronicle.items[i].unreadCount; j++) {
                txt = midlet.completedGame.chronicle.items[i].contacts[j].title + ": " + midlet.completedGame.chronicle.items[i].contacts[j].info;
                InfoItem newItem6 = new InfoItem(null, txt);
                infoForm.setItem(2, newItem6); 
            }
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            String requestBody = ServerRequests.buildGetGameSetActive();
            midlet.connectScreen.startConnection(midlet.activeGamesScreen, midlet.mainScreen, requestBody);
        }
        if (command == okCommand) {
            Display.getDisplay(midlet).setCurrent(midlet.mainScreen);
        }
        // Every command clears the tabs and drops completedGame, so refresh must not run again until
        // completedGame is replaced, since it dereferences it.
        infoForm.clearItem(0);
        infoForm.clearItem(1);
        infoForm.clearItem(2);
        midlet.completedGame = null;
    }
}
