/*
 * Lets the user pick socket or HTTP as the connection type from a single-choice list and stores
 * the choice on OK. The constructor loads the saved preference first, so AppConfig holds a value
 * before the list is built. showSettings rebuilds the list from that value. Both OK handlers store
 * the selection, return to the service menu and clear the items.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Screen for choosing between socket and HTTP connections; the choice is stored in
 * AppConfig.connectionType and persisted through UserPrefs.
 */
public class SettingsForm extends ItemForm implements CommandListener, CommandHandler
{
    private final MenuMidlet midlet;

    private Command okCommand;
    private Command backCommand;

    private SelectionList connectionTypeList = null;

    public SettingsForm(MenuMidlet midlet)
    {
        super("Настройка Сети", Theme.logoStyle);
        this.midlet = midlet;
        okCommand = new Command("ОК", Command.OK, 8);
        backCommand = new Command("Назад", Command.BACK, 8);

        addCommand(backCommand);
        addCommand(okCommand);

        // An empty stored preference means none was saved yet, so socket becomes the default and
        // is persisted at once.
        String connectionType = UserPrefs.getConnectionType();
        if (connectionType.length() > 0)
        {
            AppConfig.connectionType = connectionType;
        }
        else
        {
            AppConfig.connectionType = "socket";
            UserPrefs.saveConnectionType("socket");
        }
    }

    // Rebuilds and shows the screen; the returned label is empty.
    public String toString()
    {
        showSettings();
        return "";
    }

    public void showSettings()
    {
        clearItems();
        addText("Выберите тип соединения:");
        connectionTypeList = new SelectionList("", 1, Theme.listStyle);
        connectionTypeList.addTextItem("Socket", null, Theme.listItemStyle);
        connectionTypeList.addTextItem("Http", null, Theme.listItemStyle);

        // Only the exact values http and socket preselect an entry; index 1 is Http and index 0 is
        // Socket, matching the order they were added above.
        if (AppConfig.connectionType.equals("http"))
        { connectionTypeList.setItemSelected(1, true); }
        if (AppConfig.connectionType.equals("socket"))
        { connectionTypeList.setItemSelected(0, true); }
        addItem(connectionTypeList);
        setCommandListener(this);

        if (midlet.alertBox == null)
        {
            midlet.display.setCurrent(this);
        }
        else
        {
            AlertScreen.showAlert(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if (command == okCommand)
        {
            // OK takes effect only while this form is the current displayable.
            if (midlet.display.getCurrent() == this)
            {
                // Index 0 maps to socket and any other index to http, so with two entries the
                // choice is Socket or Http.
                if (connectionTypeList.getSelectedIndex() == 0)
                { AppConfig.connectionType = "socket"; }
                else
                { AppConfig.connectionType = "http"; }
                UserPrefs.saveConnectionType(AppConfig.connectionType);
                midlet.display.setCurrent(midlet.serviceMenu);
                // Items are dropped after leaving; the next toString or showSettings call rebuilds
                // them.
                clearItems();
            }

        }

        if (command == backCommand)
        {
            midlet.display.setCurrent(midlet.serviceMenu);
            clearItems();
        }
    }

    /**
     * Item-level counterpart of the OK branch in commandAction; Back is not handled here.
     */
    public void handleCommand(Command command, BaseItem2 item)
    {
        if (command == okCommand)
        {
            if (midlet.display.getCurrent() == this)
            {
                if (connectionTypeList.getSelectedIndex() == 0)
                { AppConfig.connectionType = "socket"; }
                else
                { AppConfig.connectionType = "http"; }
                UserPrefs.saveConnectionType(AppConfig.connectionType);
                midlet.display.setCurrent(midlet.serviceMenu);
                clearItems();
            }

        }
    }
}
