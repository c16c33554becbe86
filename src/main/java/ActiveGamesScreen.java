/*
 * Lists the player's games in one choice screen, built from three arrays kept on the midlet:
 * active games first, then completed games, then blocked games. A row index is mapped back to its
 * array by subtracting the counts of the groups before it. refresh rebuilds the rows and shows the
 * screen. If the midlet holds a pending alert, refresh shows that alert over the screen, then
 * clears it along with the midlet's game state. commandAction sends server requests through the
 * midlet's connect screen. Depending on the selected row it opens a game, fetches completed-game
 * info or warns that the game is blocked.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ActiveGamesScreen extends ChoiceScreen implements CommandListener  {
    
    private final MenuMidlet midlet;
    public Command selectCommand = new Command ("Выбрать", Command.OK, 8);
    public Command updateCommand = new Command ("Обновить", Command.OK, 8);
    public Command backCommand  = new Command ("Назад", Command.BACK, 8);
    /**
     * Set by refresh. When false, the only row is the placeholder text, so commandAction ignores
     * selection on it.
     */
    private boolean hasActiveGames = true;

    public ActiveGamesScreen (MenuMidlet midlet) {
        super ("Активные игры", 3, Theme.logoStyle);
        this.midlet = midlet;
        setSelectCommand (selectCommand);
        addCommand (selectCommand);
        addCommand (backCommand);
        addCommand (updateCommand);
    }

    /**
     * Rebuilds and shows the screen as a side effect and returns an empty string, so any code that
     * turns this object into text triggers a refresh.
     */
    public String toString() {
        refresh();
        return "";
    }

    public void refresh() {
        // Old rows are removed first so that repeated refreshes do not stack duplicate rows.
        clearItems();
        // The list counts as non-empty when any of the three counts is positive; for example, no
        // active games but one blocked game still produces one row.
        if (midlet.gameCount > 0 || midlet.completedGameCount > 0 || midlet.blockedGameCount > 0) {
            hasActiveGames = true;
            for (int i = 0; i < midlet.gameCount; i++) {
                String s = "";
                s += midlet.games[i].name + "\n";
                s += "Длит.дня: " + midlet.games[i].daysLeft + "\n";
                s +=  midlet.games[i].status;
                append3 (s, null, Theme.textStyle);

            }
            for (int i = 0; i < midlet.completedGameCount; i++) {
                String s = "";
                s += "Завершена: " + midlet.completedGames[i].completedAt + "\n";
                s += "Очки: ";
                s += midlet.completedGames[i].points + "\n";
                s += midlet.completedGames[i].description;
                append3 (s, null, Theme.textStyle);
            }
            for (int i = 0; i < midlet.blockedGameCount; i++) {
                String s = "";
                s += "Заблокирована: " + midlet.blockedGames[i].blockedAt + "\n";
                s += "Длительность: ";
                s += midlet.blockedGames[i].duration;
                append3 (s, null, Theme.textStyle);
            }
        } else {
            hasActiveGames = false;
            append3 ("Активных игр нет", null, Theme.textStyle);
        }

        setCommandListener (this);
        // A pending alert is shown only once: it is dropped after showing so the next refresh goes
        // straight to this screen.
        if (midlet.alertBox == null) {
            midlet.display.setCurrent (this);
        } else {
            AlertScreen.show (midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
            midlet.gameState.clear();
        }
    }

    /**
     * Clears the rows and drops the blocked games array, so a later refresh must come after that array
     * is refilled.
     */
    public void resetGameList() {
        clearItems();
        midlet.blockedGames = null;
    }

    public void commandAction (Command command, Displayable displayable) {
        if (command == backCommand) {
            // Back drops the rows and the blocked array before leaving, so returning here needs a
            // fresh refresh.
            resetGameList();
            midlet.mainScreen.show();
        } else if (command == updateCommand) {
            String request;
            request = ServerRequests.buildGetGameSetActive();
            midlet.connectScreen.startConnection (this, midlet.mainScreen, request);
        } else if (hasActiveGames) {
            int index = getSelectedIndex();
            // Indexes below gameCount are active games; with gameCount 2 and completedGameCount 3,
            // index 4 maps to completedGames[2], and index 5 or more to a blocked game.
            if (index < midlet.gameCount) {
                // Active game - open it.
                int gameId = midlet.games[index].gameId;
                // The game menu is built once and reused; later selections only change its game
                // id.
                if (midlet.gameMenu == null) {
                    midlet.gameMenu = new MainMenuForm(midlet, gameId);
                } else {
                    midlet.gameMenu.setGameId (gameId);
                }
                String request = ServerRequests.buildActivateGame(gameId);
                midlet.connectScreen.startConnection (midlet.gameMenu, this, request);
                // The list is reset only if starting the connection has already moved the display
                // away from this screen.
                if (midlet.display.getCurrent() != this) {
                    resetGameList();
                }
            } else if (index < midlet.gameCount + midlet.completedGameCount) {
                // Finished game - view info.
                String completedGameId = midlet.completedGames[index - midlet.gameCount].id;
                // The completed-game screen is created on first use and reused afterwards.
                if (midlet.completedGameScreen == null) {
                    midlet.completedGameScreen = new MessageForm3(midlet);
                }
                String request = ServerRequests.buildGetCompletedGameInfo(completedGameId);
                midlet.connectScreen.startConnection(midlet.completedGameScreen, this, request);
                if (midlet.display.getCurrent() != this) {
                    resetGameList();
                }
            } else {
                // Blocked game.
                AlertScreen alert = new AlertScreen ("", 
                        "Данная игра была заблокирована по техническим причинам. Приносим свои извинения за временные неудобства.",
                        null, AlertType.ERROR);
                // Blocked rows send no request; they only show the error alert, which returns to
                // this screen.
                AlertScreen.show(midlet.display, alert, this);
            }
        }
    }
}
