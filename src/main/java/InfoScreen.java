import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Text page about the program, opened from the service menu.
 */
public class InfoScreen extends ItemForm implements CommandListener {

    private final MenuMidlet midlet;
    public Command backCommand = new Command("Назад", Command.BACK, 8);

    /**
     * The text is added only here, so version and build date are read once. refresh just shows the
     * screen again.
     */
    public InfoScreen(MenuMidlet midlet) {
        super("Информация", Theme.logoStyle);
        this.midlet = midlet;
        addText("Игра в мафию по сети для мобильного телефона.");
        addText("Днём жители ищут мафию и голосуют, ночью мафия выбирает жертву.");
        addText("Версия: " + AppConfig.version);
        addText("Дата сборки: " + AppConfig.buildDate);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void refresh() {
        midlet.display.setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            // Back leaves through the service menu's own refresh.
            midlet.serviceMenu.refresh();
        }
    }
}
