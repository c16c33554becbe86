/*
 * Edits the user's nickname, password, phone number, country and SMS choice. When there is no
 * session token, an agreement dialog is shown once before the form. refresh rebuilds the input
 * fields from UserPrefs every time, so edits that were never sent are replaced. The two selection
 * lists are built once in the constructor and only reselected. OK checks the fields and sends a
 * set-user-data request through the connect screen. The dialog uses this same listener: Next opens
 * the form, and Back clears the dialog and returns to the service menu.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ProfileScreen extends ItemForm implements CommandListener {

    private final MenuMidlet midlet;
    private Command okCommand, backCommand, nextCommand;
    public InputField nicknameField;
    public InputField passwordField;
    public InputField phoneField;
    public SelectionList countryChoice;
    public SelectionList smsChoice;
    /**
     * Non-null once the dialog has been created, which keeps later refreshes from showing it again
     * until Back clears it.
     */
    public AgreementDialog registrationForm = null;

    public ProfileScreen (MenuMidlet midlet) {
        super ("", Theme.logoStyle);
        this.midlet = midlet;

        okCommand = new Command ("ОК", Command.OK, 9);
        backCommand = new Command ("Назад", Command.BACK, 9);
        nextCommand = new Command ("Продолжить", Command.OK, 9);
        this.addCommand (okCommand);
        this.addCommand (backCommand);

        countryChoice = new SelectionList ("", 1, Theme.choiceStyle);
        for (int i = 0; i < AppConfig.countries.length; i++) {
            countryChoice.addTextItem (AppConfig.countries[i], null, Theme.rowStyle);
        }

        smsChoice = new SelectionList ("", 1, Theme.choiceStyle);
        smsChoice.addTextItem("Не получать", null, Theme.rowStyle);
        smsChoice.addTextItem("Получать", null, Theme.rowStyle);
    }

    public String toString() {
        refresh();
        return "";
    }

    public void refresh() {
        clearItems();
        setTitle("Мои данные");
        boolean showRegistration = false;
        // The dialog is created only when there is no session and no dialog has been made yet.
        if (AppConfig.sessionToken == null && registrationForm == null) {
            // Show agreement form.
            registrationForm = new AgreementDialog();
            registrationForm.setCommandListener (this);
            registrationForm.addCommand (backCommand);
            registrationForm.addCommand (nextCommand);
            setTitle("Регистрация");
            showRegistration = true;
        }
        // Each field starts from the stored preference with whitespace trimmed.
        nicknameField = new InputField("", UserPrefs.getName().trim(), 12, 524288, Theme.listStyle);
        passwordField = new InputField("", UserPrefs.getPassword().trim(), 12, 0, Theme.listStyle);
        phoneField = new InputField("", UserPrefs.getPhone().trim(), 13, 3, Theme.listStyle);
        
        addText("Ваш ник:");
        addItem (nicknameField);
        addText("Ваш пароль:");
        addItem (passwordField);
        addText("Страна:");
        // Country is selected by AppConfig.countryIndex. For SMS, the stored value is used as a
        // row index, where 0 is the first row and 1 the second.
        countryChoice.setItemSelected(AppConfig.countryIndex, true);
        addItem (countryChoice);
        addText("Номер телефона (для получения СМС о начале игры):");
        addText("Пример +79000000000");
        addItem (phoneField);
        addText("Получать смс от игроков");
        smsChoice.setItemSelected(UserPrefs.getAllowSms(), true);
        addItem(smsChoice);
        
        setCommandListener(this);
        if (midlet.alertBox == null) {
            if (showRegistration) {
                midlet.display.setCurrent(registrationForm);
            } else {
                midlet.display.setCurrent (this);
            }
        } else {
            if (showRegistration) {
                AlertScreen.show(midlet.display, midlet.alertBox, registrationForm);
            } else {
                AlertScreen.show(midlet.display, midlet.alertBox, this);
            }
            midlet.alertBox = null;
        }
    }

    public void commandAction (Command command, Displayable displayable) {
        // OK is acted on only while this form is the current display.
        if (command == okCommand && midlet.display.getCurrent() == this) {
            // Finish profile change.
            if (nicknameField.getText().length() > 2) {
                // A comma in any of the three text fields rejects the whole form.
                if (nicknameField.getText().indexOf (",") >= 0 || passwordField.getText().indexOf (",") >= 0 ||
                    phoneField.getText().indexOf (",") >= 0) {
                    AlertScreen alert = new AlertScreen ("", 
                            "Недопустимый символ ',' в имени или пароле",
                            null, AlertType.ERROR);
                    AlertScreen.show(midlet.display, alert, this);
                } else {
                    // The country is sent as its row text, while the SMS choice is sent as its row
                    // index.
                    String request = ServerRequests.buildSetUserData(nicknameField.getText().trim(), passwordField.getText().trim(), 
                        phoneField.getText().trim(), countryChoice.getItemText(countryChoice.getSelectedIndex()), smsChoice.getSelectedIndex());
                    // With no session the reply leads to the main screen; with a session it leads
                    // to the service menu.
                    if (AppConfig.sessionToken == null) {
                        midlet.connectScreen.startConnection (midlet.mainScreen, this, request);
                    } else {
                        midlet.connectScreen.startConnection (midlet.serviceMenu, this, request);
                    }
                }
            } else  {
                AlertScreen alert = new AlertScreen ("", 
                    "Ник должен состоять минимум из трех символов.",
                    null, AlertType.ERROR);
                AlertScreen.show(midlet.display, alert, this);
            }
        }

        // Back works from both the form and the dialog. Clearing registrationForm means the next
        // refresh without a session shows the dialog again.
        if (command == backCommand) {
            registrationForm = null;
            midlet.display.setCurrent(midlet.serviceMenu);
        }
        // Next leaves the dialog for this form, or shows a pending alert over the form first.
        if (command == nextCommand) {
            if (midlet.alertBox == null) {
                midlet.display.setCurrent (this);
            } else {
                AlertScreen.show(midlet.display, midlet.alertBox, this);
                midlet.alertBox = null;
            }
        }
    }
}
