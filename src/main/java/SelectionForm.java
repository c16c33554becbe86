/*
 * Shows the entries of a server-sent list model as a selectable menu and acts on the chosen entry
 * according to the list code and the entry value. rebuildItems, also run by toString, refills the
 * items from listModel and shows either this screen or a pending alert that returns here.
 * commandAction either opens a purchase or SMS form, handing it this screen, or builds a service
 * request text and passes it to connectScreen along with a target screen and this screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * A list screen built from a server-provided menu definition. The
 * selected entry either opens a purchase or SMS form or sends a
 * service request to the server.
 */
public class SelectionForm extends ChoiceScreen implements CommandListener {
    private final MenuMidlet midlet;
    private Command selectCommand;
    private Command backCommand;
    private ListData listModel;
    private BuyForm buyForm= null;
    private ChoiceForm choiceForm= null;
    private SmsSendForm smsForm= null;
    public String requestText;

    public SelectionForm(MenuMidlet midlet, ListData listModel) {
        super("", 3, Theme.logoStyle);
        this.midlet= midlet;
        this.listModel= listModel;
        this.selectCommand= new Command("Выбрать", Command.OK, 0);
        this.backCommand= new Command("Назад", Command.BACK, 0);
        setSelectCommand(this.selectCommand);
        addCommand(this.selectCommand);
        addCommand(this.backCommand);
    }

    /**
     * toString rebuilds and redisplays the list as a side effect, returning an empty string.
     */
    public String toString() { rebuildItems(); return ""; }

    public void rebuildItems() {
        clearItems();
        // The choice form is dropped on every rebuild, so the next code 8 request creates a fresh
        // one.
        choiceForm= null;
        setTitle(this.listModel.title);
        for (int i= 0; i < this.listModel.elementCount; i++)
            append3(this.listModel.elements[i].label, null, Theme.itemStyle);
        setCommandListener(this);
        if (this.midlet.alertBox == null) {
            this.midlet.display.setCurrent(this);
        } else {
            AlertScreen.show(this.midlet.display, this.midlet.alertBox, this);
            this.midlet.alertBox= null;
        }
    }

    public void commandAction(Command c, Displayable d) {
        // Back clears the list and the shared found-player results before returning to the shop
        // screen. The select branch below is then skipped, since c cannot match both commands.
        if (c == this.backCommand) {
            clearItems();
            this.listModel= null;
            this.buyForm= null;
            this.choiceForm= null;
            this.midlet.foundPlayers= null;
            this.midlet.foundPlayerCount= 0;
            this.midlet.display.setCurrent(this.midlet.shopScreen);
        }
        if (c == this.selectCommand) {
            // Value "3" opens a purchase form for any list code. Code 8 with value "5" sends
            // operation "7", and codes 7 and 1 with value "2" open an SMS form. Every other entry
            // sends its own value as the operation.
            if ("3".equals(this.listModel.elements[getSelectedIndex()].value)) {
                this.buyForm= null;
                this.buyForm= new BuyForm(this.midlet, "" + this.listModel.code, "3", null, this);
                this.midlet.display.setCurrent(this.buyForm);
            } else if (this.listModel.code == 8 && this.listModel.elements[getSelectedIndex()].value.equals("5")) {
                this.requestText= ServerRequests.buildServiceOperation("" + this.listModel.code, "7", null, null);
                if (this.choiceForm == null) this.choiceForm= new ChoiceForm(this.midlet, this);
                // The choice form is created only once per rebuild and receives the reply, with
                // this list as the screen to return to.
                this.midlet.connectScreen.startConnection(this.choiceForm, this, this.requestText);
            } else if ((this.listModel.code == 7 || this.listModel.code == 1) && this.listModel.elements[getSelectedIndex()].value.equals("2")) {
                this.smsForm= null;
                this.smsForm= new SmsSendForm(this.midlet, this.listModel.code, this);
                this.midlet.display.setCurrent(this.smsForm);
            } else {
                this.requestText= ServerRequests.buildServiceOperation("" + this.listModel.code, this.listModel.elements[getSelectedIndex()].value, null, null);
                this.midlet.connectScreen.startConnection(this, this, this.requestText);
            }
        }
    }
}
