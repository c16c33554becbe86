import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Lists three kinds of game in one selection list: active games first, then finished games, then
 * blocked games. commandAction maps a selected index back to its kind by the same order, so
 * refresh and commandAction must keep the three loops in this order.
 */
public class ActiveGamesScreen extends ChoiceScreen implements CommandListener  {
    
    private final MenuMidlet midlet;
    public Command selectCommand3 = new Command ("Выбрать", Command.OK, 8);
    public Command updateCommand = new Command ("Обновить", Command.OK, 8);
    public Command backCommand  = new Command ("Назад", Command.BACK, 8);
    private boolean hasActiveGames = true;

    public ActiveGamesScreen (MenuMidlet midlet) {
        super ("Активные игры", 3, Theme.logoStyle);
        this.midlet = midlet;
        setSelectCommand (selectCommand3);
        addCommand (selectCommand3);
        addCommand (backCommand);
        addCommand (updateCommand);
    }

    /**
     * Displaying this screen is triggered through toString, which rebuilds and shows the list as a
     * side effect and returns an empty label.
     */
    public String toString() {
        refresh();
        return "";
    }

    public void refresh() {
        clearItems();
        // Any single non-zero count is enough to show entries; only when all three are zero is the
        // placeholder row shown, and hasActiveGames is cleared so selecting it does nothing.
        if (midlet.queueSize > 0 || midlet.rowCount > 0 || midlet.dropCount > 0) {
            hasActiveGames = true;
            for (int i = 0; i < midlet.queueSize; i++) {
                String s = "";
                s += midlet.locations[i].name + "\n";
                s += "Длит.дня: " + midlet.locations[i].daysLeft + "\n";
                s +=  midlet.locations[i].status;
                append3 (s, null, Theme.textStyle);

            }
            for (int i = 0; i < midlet.rowCount; i++) {
                String s = "";
                s += "Завершена: " + midlet.quests[i].host + "\n";
                s += "Очки: ";
                s += midlet.quests[i].date + "\n";
                s += midlet.quests[i].note;
                append3 (s, null, Theme.textStyle);
            }
            for (int i = 0; i < midlet.dropCount; i++) {
                String s = "";
                s += "Заблокирована: " + midlet.monsters[i].subtitle + "\n";
                s += "Длительность: ";
                s += midlet.monsters[i].body;
                append3 (s, null, Theme.textStyle);
            }
        } else {
            hasActiveGames = false;
            append3 ("Активных игр нет", null, Theme.textStyle);
        }

        // A pending alert is shown once in front of this screen and then cleared, so the next
        // refresh goes straight to the list.
        setCommandListener (this);
        if (midlet.alertBox == null) {
            midlet.display.setCurrent (this);
        } else {
            AlertScreen.show (midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
            midlet.itemLoader.clear();
        }
    }

    /**
     * Clears the rows and drops the monsters array, so a later refresh must come after that array
     * is refilled.
     */
    public void resetGameList() {
        clearItems();
        midlet.monsters = null;
    }

    public void commandAction (Command command, Displayable displayable) {
        if (command == backCommand) {
            resetGameList();
            midlet.mainScreen.show();
        } else if (command == updateCommand) {
            String request;
            request = ServerRequests.buildGetGameSetActive();
            midlet.connectScreen.startConnection (this, midlet.mainScreen, request);
        } else if (hasActiveGames) {
            int index = getSelectedIndex();
            // Indexes below queueSize are active games; with queueSize 2 and rowCount 3, index 4
            // maps to quests[2], and index 5 or more to a blocked game.
            if (index < midlet.queueSize) {
                // Active game - open it.
                int gameId = midlet.locations[index].gameId;
                if (midlet.gameMenu == null) {
                    midlet.gameMenu = new MainMenuForm(midlet, gameId);
                } else {
                    midlet.gameMenu.setPageIndex (gameId);
                }
                String request = ServerRequests.buildActivateGame(gameId);
                midlet.connectScreen.startConnection (midlet.gameMenu, this, request);
                // The list is cleared only if connect has already switched the display away from
                // this screen.
                if (midlet.display.getCurrent() != this) {
                    resetGameList();
                }
            } else if (index < midlet.queueSize + midlet.rowCount) {
                // Finished game - view info.
                String chainId = midlet.quests[index - midlet.queueSize].title;
                if (midlet.completedGameScreen == null) {
                    midlet.completedGameScreen = new MessageForm3(midlet);
                }
                String request = ServerRequests.buildGetCompletedGameInfo(chainId);
                midlet.connectScreen.startConnection(midlet.completedGameScreen, this, request);
                if (midlet.display.getCurrent() != this) {
                    resetGameList();
                }
            } else {
                // Blocked game.
                AlertScreen alert = new AlertScreen ("", 
                        "Данная игра была заблокирована по техническим причинам. Приносим свои извинения за временные неудобства.",
                        null, AlertType.ERROR);
                AlertScreen.show(midlet.display, alert, this);
            }
        }
    }
}
