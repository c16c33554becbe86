/*
 * Builds the top-level menu of eight entries and sends each selection, by its index, to the code
 * that opens that part of the app. The game list, shop, ratings, profile, service and chat screens
 * are created on first use and stored on the midlet, so later visits reuse them; the help menu is
 * built new each time. Entries that talk to the server build a request string with ServerRequests
 * and hand it to the midlet's connect screen. New games, active games and the market first check
 * for a session token; without one they show an alert and open the profile screen. show displays
 * the menu and runs a memory check.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MainMenuScreen extends ChoiceScreen implements CommandListener
{
    public MenuMidlet midlet;
    public Command selectCommand;
    public Command exitCommand;

    public MainMenuScreen(MenuMidlet midlet)
    {
        super("Мобильная мафия", 3, Theme.logoStyle);
        this.selectCommand = new Command("Выбрать", Command.OK, 8);
        this.exitCommand = new Command("Выход", Command.BACK, 8);
        this.midlet = midlet;
        // The order of these appends fixes the indexes used in commandAction: 0 is active games, 1
        // new games, 2 chat, 3 ratings, 4 market, 5 help, 6 service and 7 exit.
        this.append3("Активные игры", null, Theme.activeGamesStyle);
        this.append3("Новые игры", null, Theme.newGamesStyle);
        this.append3("Чат", null, Theme.chatStyle);
        this.append3("Рейтинги", null, Theme.rankingStyle);
        this.append3("Магазин", null, Theme.marketStyle);
        this.append3("Помощь", null, Theme.helpStyle);
        this.append3("Сервис", null, Theme.serviceStyle);
        this.append3("Выход", null, Theme.exitStyle);
        this.setSelectCommand(this.selectCommand);
        this.addCommand(this.selectCommand);
        this.addCommand(this.exitCommand);
        this.setCommandListener(this);
    }

    /**
     * Calling toString shows the menu as a side effect and returns an empty string.
     */
    public String toString()
    {
        this.show();
        return "";
    }

    public void show()
    {
        // After an alert, the chat messages and the game state are cleared along with showing the alert.
        if (this.midlet.alertBox == null)
            this.midlet.display.setCurrent(this);
        else
        {
            AlertScreen.show(this.midlet.display, this.midlet.alertBox, this);
            this.midlet.alertBox = null;
            this.midlet.chatMessages.clear();
            this.midlet.gameState.clear();
        }
        // collect garbage once more than 512 KB has been used since start
        if (this.midlet.initialFreeMemory - Runtime.getRuntime().freeMemory() > 524288L)
            Runtime.getRuntime().gc();
    }

    /**
     * Without a session token an info alert is shown and the profile screen is opened instead.
     */
    private void openNewGames()
    {
        if (AppConfig.sessionToken == null)
        {
            this.midlet.alertBox = new AlertScreen("Мафия", "Ваши личные данные не найдены.\nПожалуйста, зарегистрируйтесь, либо восстановите Ваши данные, если Вы уже были зарегистрированы.", null, AlertType.INFO, Theme.logoStyle);
            this.midlet.alertBox.setTimeout(-2);
            AlertScreen.show(this.midlet.display, this.midlet.alertBox, this);
            this.openProfile();
        } else
        {
            // The screen is created once and kept on the midlet, but a new request is built on
            // every visit, so the list comes from a fresh reply.
            if (this.midlet.newGamesScreen == null)
                this.midlet.newGamesScreen = new NewGamesScreen(this.midlet);
            String s = ServerRequests.buildGetGameSetNew();
            this.midlet.connectScreen.startConnection(this.midlet.newGamesScreen, this.midlet.mainScreen, s);
        }
    }

    /**
     * Requires a session token like openNewGames; otherwise it sends the user to registration.
     * Opens active games.
     */
    private void openActiveGames()
    {
        if (AppConfig.sessionToken == null)
        {
            this.midlet.alertBox = new AlertScreen("Мафия", "Ваши личные данные не найдены.\nПожалуйста, зарегистрируйтесь, либо восстановите Ваши данные, если Вы уже были зарегистрированы.", null, AlertType.INFO, Theme.logoStyle);
            this.midlet.alertBox.setTimeout(-2);
            AlertScreen.show(this.midlet.display, this.midlet.alertBox, this);
            this.openProfile();
        } else
        {
            if (this.midlet.activeGamesScreen == null)
                this.midlet.activeGamesScreen = new ActiveGamesScreen(this.midlet);
            // The token check above is what makes this call possible, because the builder calls
            // trim on the token.
            String s = ServerRequests.buildGetGameSetActive();
            this.midlet.connectScreen.startConnection(this.midlet.activeGamesScreen, this.midlet.mainScreen, s);
        }
    }

    private void openHelp()
    {
        // A new help menu is built on every open, unlike the other screens, which are cached.
        HelpMenu helpMenu = new HelpMenu(this.midlet);
        helpMenu.open();
    }

    private void openRatings()
    {
        if (this.midlet.ratingsMenu == null)
            this.midlet.ratingsMenu = new ShopForm(this.midlet);
        this.midlet.ratingsMenu.refresh();
    }

    private void openProfile()
    {
        if (this.midlet.profileScreen == null)
            this.midlet.profileScreen = new ProfileScreen(this.midlet);
        this.midlet.profileScreen.refresh();
    }

    private void openService()
    {
        if (this.midlet.serviceMenu == null)
            this.midlet.serviceMenu = new ServiceMenu(this.midlet);
        this.midlet.serviceMenu.refresh();
    }

    private void openMarket()
    {
        if (AppConfig.sessionToken == null)
        {
            this.midlet.alertBox = new AlertScreen("Мафия", "Ваши личные данные не найдены.\nПожалуйста, зарегистрируйтесь, либо восстановите Ваши данные, если Вы уже были зарегистрированы.", null, AlertType.INFO, Theme.logoStyle);
            this.midlet.alertBox.setTimeout(-2);
            AlertScreen.show(this.midlet.display, this.midlet.alertBox, this);
            this.openProfile();
        } else
        {
            // An existing shop screen is switched back to mode 0 instead of being rebuilt. Its
            // list is rebuilt in both cases.
            if (this.midlet.shopScreen == null)
                this.midlet.shopScreen = new ShopScreen(this.midlet, 0);
            else
                this.midlet.shopScreen.setMode(0);
            this.midlet.shopScreen.rebuildList();
        }
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // Commands that come from any other displayable are ignored.
        if (displayable == this)
            if (command == ChoiceScreen.cmdSelect || command == this.selectCommand)
                switch (this.getSelectedIndex())
                {
                    case 0:
                        this.openActiveGames();
                        break;
                    case 1:
                        this.openNewGames();
                        break;
                    case 4:
                        this.openMarket();
                        break;
                    case 2:
                        // Chat does not require a session token, because buildGetChatMsg adds the
                        // token only when one exists.
                        String s = ServerRequests.buildGetChatMsg();
                        if (this.midlet.chatMenu == null)
                            this.midlet.chatMenu = new ChatMenu(this.midlet);
                        this.midlet.chatMenu.chatList.setMode(0);
                        this.midlet.chatMenu.chatList.setMode(1);
                        // Unlike the game entries, this call passes this menu, not the main
                        // screen, as the second screen.
                        this.midlet.connectScreen.startConnection(this.midlet.chatMenu, this, s);
                        break;
                    case 3:
                        this.openRatings();
                        break;
                    case 6:
                        this.openService();
                        break;
                    case 5:
                        this.openHelp();
                        break;
                    // Index 7 and any other index not listed above quit the midlet.
                    default:
                        this.midlet.quit();
                }
            else if (command == this.selectCommand)
                this.openNewGames();
            else if (command == this.exitCommand)
                this.midlet.quit();
    }
}
