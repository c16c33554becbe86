/*
 * Builds the in-game menu and routes each selection to a child screen. rebuildMenu fills nine
 * entries whose order fixes the indexes commandAction switches on, then shows the form, or shows a
 * pending midlet alert in front of it. Child screens are created on first use and kept in fields
 * for reuse, except the players list, which is rebuilt on every selection. Leaving for the main
 * menu or going back drops the chat and chronicle screens and clears shared game or chat state.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MainMenuForm
        extends ChoiceScreen
        implements CommandListener {

    private final MenuMidlet midlet;

    public ChatForm chatListScreen = null;
    public InfoScreen2 infoScreen = null;
    public NewsForm newsScreen = null;
    public ItemsScreen itemsScreen = null;
    public ActionListForm actionsScreen = null;
    public ActivePlayersList playersScreen = null;
    public FriendsScreen chronicleScreen = null;
    /**
     * Both commands use priority 8; okCommand is also set as the select command, and commandAction
     * treats it and ChoiceScreen.cmdSelect the same way.
     */
    public Command okCommand = new Command("ОК", Command.OK, 8);
    public Command backCommand = new Command("Назад", Command.BACK, 8);

    public MainMenuForm(MenuMidlet midlet, int gameId) {
        super("Меню игры", 3, Theme.logoStyle);
        this.midlet = midlet;
        // The game id is stored on the midlet, so it persists after this form is replaced.
        this.midlet.gameId = gameId;
        setSelectCommand(okCommand);
        addCommand(okCommand);
        addCommand(backCommand);
    }

    public void setGameId(int gameId) {
        // Writes the midlet's shared gameId, which is later sent as the argument of the
        // equipment item-count request.
        this.midlet.gameId = gameId;
    }

    // Rebuilds and shows the menu as a side effect
    public String toString() {
        rebuildMenu();
        return "";
    }

    public void rebuildMenu() {
        clearItems();
        append3("Информация", null, Theme.infoIcon);
        // With three unread messages the entry reads "Чат (3)"; with none it is just "Чат".
        if (midlet.gameState.chatState.unreadCount > 0) {
            append3("Чат (" + midlet.gameState.chatState.unreadCount + ")", null, Theme.chatIcon);
        } else {
            append3("Чат", null, Theme.chatIcon);
        }

        append3("Хроника", null, Theme.chronicleIcon);
        append3("Игроки/действия", null, Theme.playersIcon);
        append3("Мои действия", null, Theme.actionsIcon);
        append3("Новости", null, Theme.newsIcon);
        append3("Снаряжение", null, Theme.equipIcon);
        append3("Магазин", null, Theme.shopIcon);
        append3("Главное меню", null, Theme.mainMenuIcon);

        setCommandListener(this);
        // A pending alert is shown in front of this form and then cleared, so it appears only
        // once.
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    public void commandAction(Command c, Displayable d) {
        // The case numbers follow the append order in rebuildMenu, so reordering entries there
        // requires matching changes here.
        if ((c == ChoiceScreen.cmdSelect) || (c == okCommand)) {
            switch (getSelectedIndex()) {
                case 0: // Info
                    if (infoScreen == null) {
                        infoScreen = new InfoScreen2(midlet);
                    }
                    infoScreen.showInfo();
                    break;

                case 1: // Chat
                    if (chatListScreen == null) {
                        chatListScreen = new ChatForm(midlet);
                    }
                    chatListScreen.refresh();
                    break;

                case 2: // Chronicle
                    if (chronicleScreen == null) {
                        chronicleScreen = new FriendsScreen(midlet);
                    }
                    chronicleScreen.show();
                    break;

                case 3: // Players/actions
                    // A new list is built on each visit, so the players screen is never reused
                    // from an earlier one.
                    playersScreen = null;
                    playersScreen = new ActivePlayersList(midlet);
                    playersScreen.refresh();
                    break;

                case 4: // My actions
                    if (actionsScreen == null) {
                        actionsScreen = new ActionListForm(midlet);
                    }
                    actionsScreen.showForm();
                    break;

                case 5: // News
                    if (newsScreen == null) {
                        newsScreen = new NewsForm(midlet);
                    }
                    newsScreen.showNews();
                    break;

                case 6: // Equipment
                    if (itemsScreen == null) {
                        itemsScreen = new ItemsScreen(midlet);
                    }
                    // Equipment opens only after the server replies to an item-count request for
                    // midlet.gameId.
                    midlet.connectScreen.startConnection(itemsScreen, this,
                            ServerRequests.buildGetGameItemCount("" + midlet.gameId));
                    break;

                case 7: // Shop
                    // The shop screen lives on the midlet and is shared; reusing it only switches
                    // it to mode 1 before its list is rebuilt.
                    if (midlet.shopScreen == null) {
                        midlet.shopScreen = new ShopScreen(midlet, 1);
                    } else {
                        midlet.shopScreen.setMode(1);
                    }
                    midlet.shopScreen.rebuildList();
                    break;

                // Index 8 and any other index outside 0 to 7 land here, clearing all game state
                // before the main screen is shown.
                default: // Main menu
                    chronicleScreen = null;
                    chatListScreen = null;
                    midlet.gameState.clear();
                    midlet.mainScreen.show();
            }
        } else if (c == backCommand) {
            chronicleScreen = null;
            chatListScreen = null;
            // Only the chat counters are reset here, unlike the full gameState.clear on the
            // main-menu path; a set-active request is then sent, passing activeGamesScreen and
            // mainScreen to the connection screen.
            midlet.gameState.chatState.reset();
            String s = ServerRequests.buildGetGameSetActive();
            midlet.connectScreen.startConnection(midlet.activeGamesScreen, midlet.mainScreen, s);
        }
    }
}
