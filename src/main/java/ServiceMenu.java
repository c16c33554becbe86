/*
 * Shows a fixed four-row service menu. Choosing a row opens its screen, which is created on the
 * midlet the first time and reused afterwards. Every screen is shown through its refresh call,
 * except settings, which uses showSettings. refresh only shows the menu, or a pending alert over
 * it and then clears that alert. Back returns to the main screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ServiceMenu extends ChoiceScreen implements CommandListener {
    
    private final MenuMidlet midlet;
        
    public Command okCommand = new Command ("ОК", Command.OK, 8);
    public Command backCommand = new Command ("Назад", Command.BACK, 8);

    public ServiceMenu (MenuMidlet midlet) {
        super ("Сервис", 3, Theme.logoStyle);
        this.midlet = midlet;
        setSelectCommand (okCommand);
        addCommand (okCommand);
        addCommand (backCommand);
        // The order of these rows fixes the indexes 0 to 3 that commandAction switches on.
        append3("Мои данные", null, Theme.textStyle);
        append3("Информация", null, Theme.textStyle);
        append3("Восстановить ник", null, Theme.textStyle);
        append3("Настройка сети", null, Theme.textStyle);
        setCommandListener(this);    
    }

    public String toString() {
        refresh();
        return "";
    }

    public void refresh() {
        if (midlet.alertBox == null) {
        midlet.display.setCurrent (this); 
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    public void commandAction (Command command, Displayable displayable) {
        if (command == backCommand) {
            midlet.display.setCurrent(midlet.mainScreen);
        } else if (command == ChoiceScreen.cmdSelect || command == okCommand) {
            // An index outside 0 to 3 does nothing.
            switch (this.getSelectedIndex()) {
                case 0:
                    // Each screen is created once and reused afterwards.
                    if (midlet.profileScreen == null) {
                        midlet.profileScreen = new ProfileScreen (midlet);
                    }
                    midlet.profileScreen.refresh();
                    break;
                case 1: 
                    if (midlet.infoScreen == null) {
                        midlet.infoScreen = new InfoScreen (midlet);
                    }
                    midlet.infoScreen.refresh();
                    break;
                case 2:
                    if (midlet.recoveryForm == null) {
                        midlet.recoveryForm = new RecoveryForm (midlet);
                    }
                    midlet.recoveryForm.refresh();
                    break;
                case 3:
                    if (midlet.settingsForm == null) {
                        midlet.settingsForm = new SettingsForm (midlet);
                    }
                    midlet.settingsForm.showSettings();
                    break;
            }

        }
    }
}
