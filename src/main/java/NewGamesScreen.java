/*
 * Lists open games from the midlet's games array and lets the user join one. Choosing a game that
 * has not started opens a confirmation form showing the cost and a notify option; Next sends a
 * join request with the game id and that option through the connect screen. Refresh asks the
 * server for the list again, and back clears the list and returns to the main screen. toString
 * rebuilds the list and shows it.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class NewGamesScreen extends ChoiceScreen implements CommandListener {

    private final MenuMidlet midlet;
    public Command buyCommand = new Command("Вступить", Command.OK, 8);
    public Command backCommand = new Command("Назад", Command.BACK, 8);
    public Command nextCommand = new Command("Далее", Command.OK, 8);
    public Command refreshCommand = new Command("Обновить", Command.OK, 8);
    public Command backFromFormCommand = new Command("Назад", Command.BACK, 8);
    public ItemForm confirmForm;
    public SelectionList notifyGroup;
    /**
     * Id of the game being joined; it is saved when the confirmation form opens and read when Next
     * is pressed.
     */
    public int gameId;
    /**
     * False when the list shows only the "no games" placeholder, so buyCommand must not index into
     * games.
     */
    private boolean hasGames = true;

    public NewGamesScreen(MenuMidlet midlet) {
        super("Новые игры", 3, Theme.logoStyle);
        this.midlet = midlet;

        setSelectCommand(buyCommand);
        addCommand(buyCommand);
        addCommand(backCommand);
        addCommand(refreshCommand);

        confirmForm = new ItemForm("", Theme.logoStyle);
        confirmForm.addCommand(nextCommand);
        confirmForm.addCommand(backFromFormCommand);
        confirmForm.setCommandListener(this);

        // Index 0 means no notification and index 1 means notification; this index is sent
        // unchanged in the join request. The list is built only once, so the last choice carries
        // over to the next opening.
        notifyGroup = new SelectionList("", 1, Theme.listStyle);
        notifyGroup.addTextItem("Не уведомлять", null, Theme.itemStyle);
        notifyGroup.addTextItem("Уведомлять", null, Theme.itemStyle);
        notifyGroup.setItemSelected(0, true);
    }

    public String toString() {
        refreshGames();
        return "";
    }

    /**
     * Rebuilds one entry per game, in list order, so the selected index matches the
     * games array index.
     */
    public void refreshGames() {
        clearItems();

        if (midlet.gameCount > 0) {
            hasGames = true;
            for (int i = 0; i < midlet.gameCount; i++) {
                String line = "";
                // Each entry puts the title, the player count and the day length on separate
                // lines; a waiting game gets one extra line saying that it awaits its start.
                line = line + midlet.games[i].title + "\n";
                line = line + "Игроки: " + midlet.games[i].players + "\n Длит.дня: ";
                line = line + midlet.games[i].days;
                if (!midlet.games[i].waiting) {
                    append3(line, null, Theme.textStyle);
                } else {
                    line = line + "\n(ожидается начало)";
                    append3(line, null, Theme.textStyle);
                }
            }
        } else {
            hasGames = false;
            append3("Новых игр нет", null, Theme.textStyle);
        }
        setCommandListener(this);

        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            clearItems();

            midlet.display.setCurrent(midlet.mainScreen);
        }
        if (c == buyCommand && hasGames) {
            int index = getSelectedIndex();

            // A game marked waiting already has the user's application, so an alert says so
            // instead of opening the form.
            if (!midlet.games[index].waiting) {
                gameId = midlet.games[index].gameId;

                confirmForm.clearItems();
                confirmForm.addText("Стоимость игры, жетонов: " + midlet.games[index].cost);
                confirmForm.addText(" ");
                confirmForm.addText("Уведомление о начале игры");
                confirmForm.addItem(notifyGroup);

                midlet.display.setCurrent(confirmForm);
            } else {
                AlertScreen alert = new AlertScreen("Сообщение",
                        "Вы уже подали заявку на вступление в эту игру. Пожалуйста, ожидайте начала игры.", null, AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                AlertScreen.show(midlet.display, alert, this);
            }
        }
        if (c == nextCommand) {
            String buffer = "";
            // The join request carries the gameId saved when the form opened and the selected
            // notify index.
            buffer = ServerRequests.buildEnterGame(gameId, notifyGroup.getSelectedIndex());

            midlet.connectScreen.startConnection(this, this, buffer);
        }
        if (c == backFromFormCommand) {
            midlet.display.setCurrent(this);
        }
        if (c == refreshCommand) {
            // Sends the request for the new-games list, passing this screen and the main screen to
            // startConnection.
            midlet.connectScreen.startConnection(this, midlet.mainScreen, ServerRequests.buildGetGameSetNew());
        }
    }
}
