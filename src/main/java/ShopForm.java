/*
 * Shows a list of four rating periods. Selecting one builds a RatingScreen for it and starts a
 * rate request through the connect screen, with this list as the screen to return to. refresh
 * shows the list, or a pending alert in front of it, rebuilds the four rows and installs the
 * command listener. Back clears the rows and the midlet's ratings and returns to the main screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ShopForm extends ChoiceScreen
        implements CommandListener {
    public MenuMidlet midlet;
    public Command selectCommand;
    /**
     * A period's array position doubles as the index passed to RatingScreen and to the rate
     * request.
     */
    public String[] periods;
    public RatingScreen ratingForm;
    public Command backCommand;
    public ShopForm(MenuMidlet midlet) {
        super("Рейтинги", 3, Theme.logoStyle);
        periods = null;
        backCommand = new Command("Назад", 2, 1);
        selectCommand = new Command("Выбрать", 4, 1);
        this.midlet = midlet;
        periods = new String[4];
        periods[0] = "Общий";
        periods[1] = "За неделю";
        periods[2] = "За месяц";
        periods[3] = "Общительность";
        setSelectCommand(selectCommand);
        addCommand(selectCommand);
        addCommand(backCommand);
    }

    public String toString() {
        refresh();
        return "";
    }

    public void refresh() {
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            // A pending alert is shown once in front of this list and then cleared.
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
        // Rows are cleared before appending, so each refresh leaves exactly the four period rows.
        clearItems();
        ratingForm = null;
        for (int i = 0; i < periods.length; i++) {
            append3(periods[i], null, Theme.listItemStyle);
        }
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            clearItems();
            ratingForm = null;
            // Back also discards the midlet's stored ratings.
            midlet.ratings = null;
            midlet.display.setCurrent(midlet.mainScreen);
        }
        if (command == selectCommand) {
            ratingForm = null;
            // The selected row picks both the title and the request. For example, the third row
            // gives its label, index 2 and buildGetRate(2).
            ratingForm = new RatingScreen(midlet, periods[getSelectedIndex()], getSelectedIndex());
            String requestBody = ServerRequests.buildGetRate(getSelectedIndex());
            midlet.connectScreen.startConnection(ratingForm, this, requestBody);
        }
    }
}
