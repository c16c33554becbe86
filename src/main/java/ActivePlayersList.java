import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * In-game players and orders: lists the living players, then the orders that can be given on the
 * chosen one; the chosen order is sent as a game command.
 */
public class ActivePlayersList extends ChoiceScreen implements CommandListener {

    private final MenuMidlet midlet;
    public Command okCommand = new Command("ОК", Command.OK, 8);
    public Command backCommand = new Command("Назад", Command.BACK, 8);
    /**
     * Index of the chosen player while the orders are listed, -1 while the players are.
     */
    private int target = -1;

    public ActivePlayersList(MenuMidlet midlet) {
        super("Игроки/действия", 3, Theme.logoStyle);
        this.midlet = midlet;
        setSelectCommand(okCommand);
        addCommand(okCommand);
        addCommand(backCommand);
    }

    // Shows the player list as a side effect; the returned label is empty.
    public String toString() {
        refresh();
        return "";
    }

    /**
     * Always goes back to the player list and shows the screen. A pending alert is shown first and
     * then cleared, so it appears once.
     */
    public void refresh() {
        target = -1;
        clearItems();
        for (int i = 0; i < midlet.gameState.livingPlayers.count; i++) {
            append3(midlet.gameState.livingPlayers.items[i].value, null, Theme.itemStyle);
        }
        // The placeholder row has index 0, which fails the count check in commandAction, so
        // choosing it does nothing.
        if (midlet.gameState.livingPlayers.count == 0) {
            append3("Живых игроков нет", null, Theme.itemStyle);
        }
        setCommandListener(this);
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    private void showOrders(int player) {
        target = player;
        clearItems();
        for (int i = 0; i < midlet.gameState.orders.count; i++) {
            append3(midlet.gameState.orders.items[i].second, null, Theme.itemStyle);
        }
        // Same rule as the player list: the placeholder cannot be chosen.
        if (midlet.gameState.orders.count == 0) {
            append3("Действий нет", null, Theme.itemStyle);
        }
    }

    public void commandAction(Command c, Displayable d) {
        int index = getSelectedIndex();
        if (c == backCommand) {
            // Back from the orders returns to the players; back from the players leaves to the
            // game menu.
            if (target >= 0) {
                refresh();
            } else {
                midlet.display.setCurrent(midlet.gameMenu);
            }
        } else if (c == ChoiceScreen.cmdSelect || c == okCommand) {
            if (target < 0) {
                if (index >= 0 && index < midlet.gameState.livingPlayers.count) {
                    showOrders(index);
                }
            } else if (index >= 0 && index < midlet.gameState.orders.count) {
                // Sends the order's first field and the player's label, while the rows show the
                // value and second fields.
                String request = ServerRequests.buildGameCommand(midlet.gameId,
                        midlet.gameState.orders.items[index].first, midlet.gameState.livingPlayers.items[target].label);
                midlet.connectScreen.startConnection(midlet.gameMenu, this, request);
            }
        }
    }
}
