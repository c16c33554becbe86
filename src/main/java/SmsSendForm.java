/*
 * Lets the user buy a package by SMS. The constructor loads one of two tariff sets by packageKind
 * and lists each tariff's price. Continue opens a warning form with per-operator prices, and Buy
 * on that form starts a thread that sends the SMS and then shows a result alert. The tariffs
 * object and selectedIndex carry state between these steps; commandAction sets selectedIndex
 * before the warning is shown.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSendForm
        extends ItemForm
        implements CommandListener, Runnable {

    private Command buyCommand;
    private Command backCommand;
    private Command cancelCommand;
    private Command continueCommand;

    private MenuMidlet midlet;
    public OperatorTariffs tariffs;
    public Displayable returnScreen;

    public SelectionList choiceList;
    public int selectedIndex;

    public SmsSendForm(MenuMidlet midlet, int packageKind, Displayable returnScreen) {
        super("", Theme.logoStyle);
        this.returnScreen = returnScreen;

        String infoText = "";
        this.midlet = midlet;

        tariffs = new OperatorTariffs();
        // Only kinds 1 and 7 load tariffs; any other value leaves the title and info text empty
        // and loads no tariffs.
        switch (packageKind) {
            case 1:
                tariffs.loadTariffsA();
                infoText = "Выберите количество жетонов, которое вы хотите приобрести.";
                setTitle("Жетоны");
                break;
            case 7:
                tariffs.loadTariffsB();
                setTitle("Лиры");
                infoText = "Выберите количество лир, которое вы хотите приобрести.";
        }

        choiceList = new SelectionList("", 1, Theme.listStyle);
        for (int i = 0; i < tariffs.count; i++) {
            choiceList.addTextItem("" + tariffs.tariffs[i].price, null, Theme.itemIcon);
        }
        // The first tariff starts selected, so Continue reads index 0 unless the user moves the
        // selection.
        choiceList.setItemSelected(0, true);

        addText(infoText);
        addItem(choiceList);

        continueCommand = new Command("Продолжить", Command.OK, 0);
        backCommand = new Command("Назад", Command.BACK, 0);
        buyCommand = new Command("Купить", Command.OK, 0);
        cancelCommand = new Command("Отмена", Command.BACK, 0);
        addCommand(continueCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    private void showPaidDialog(int index) {
        ItemForm f = new ItemForm("Внимание!", Theme.logoStyle);
        f.addText("Услуга платная.", Theme.textStyle);
        f.addText("Стоимость сообщения составляет:\nДля абонентов");
        // Each line pairs operators[i] with the selected tariff's prices[i], so prices must be
        // kept in the same order as operators.
        for (int i = 0; i < tariffs.operatorCount; i++) {
            f.addText("" + tariffs.operators[i] + " - "
                    + tariffs.tariffs[index].prices[i]);
        }
        f.addText("Пожалуйста, убедитесь в том, что Ваш оператор есть в списке: ",
                Theme.textStyle);
        for (int i = 0; i < tariffs.operatorCount - 1; i++) {
            f.addText(tariffs.operators[i]);
        }
        // The last operator is either named in the list or, when it is the catch-all "Остальные",
        // replaced by tariffs.note.
        if (tariffs.operators[tariffs.operatorCount - 1].equals("Остальные")) {
            f.addText(tariffs.note);
        } else {
            f.addText(tariffs.operators[tariffs.operatorCount - 1] + ".");
        }
        // Buy and Cancel are placed on this warning form but handled by this class's commandAction
        // through setCommandListener(this).
        f.addCommand(cancelCommand);
        f.addCommand(buyCommand);
        f.setCommandListener(this);

        midlet.display.setCurrent(f);
    }

    public void run() {
        ItemForm tempForm = new ItemForm("Отправка СМС", Theme.logoStyle);
        tempForm.addText("Выполняется отправка СМС.");
        // The progress form gets no listener, so its commands trigger nothing while the send is
        // running.
        tempForm.setCommandListener(null);
        midlet.display.setCurrent(tempForm);
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open(
                    "sms://" + tariffs.tariffs[selectedIndex].tariffId);
            TextMessage message =
                    (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText("" + tariffs.tariffs[selectedIndex].code
                    + " <P>" + tariffs.tariffs[selectedIndex].code + "</P><GD>"
                    + AppConfig.sessionToken + "</GD>");
            connection.send(message);
            connection.close();

            midlet.alertBox = new AlertScreen("Результат",
                    "Сообщение отправлено. Ожидайте подтверждения посредством смс.", null, AlertType.INFO, Theme.logoStyle);
            // On success the alert returns to returnScreen; on failure it returns to this form so
            // the user can try again.
            AlertScreen.show(midlet.display, midlet.alertBox, returnScreen);
            midlet.alertBox = null;
        } catch (Exception e) {
            // The connection is closed on a failure too.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ignored) {
            }
            midlet.alertBox = new AlertScreen("Результат",
                    "При отправке СМС произошла ошибка. Попробуйте еще раз.", null, AlertType.INFO, Theme.logoStyle);
            AlertScreen.show(midlet.display, midlet.alertBox, this);
            midlet.alertBox = null;
        }
    }

    /**
     * Each branch compares against a distinct command object, so at most one of them runs per
     * call.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            // Back drops the tariffs and items, so this instance has no list left after returning.
            tariffs = null;
            clearItems();
            midlet.display.setCurrent(returnScreen);
        }
        if (c == continueCommand) {
            selectedIndex = choiceList.getSelectedIndex();
            showPaidDialog(selectedIndex);
        }
        if (c == buyCommand) {
            // The send runs on a new thread so that commandAction returns while the SMS connection
            // blocks; selectedIndex was already set by Continue.
            new Thread(this).start();
        }
        if (c == cancelCommand) {
            midlet.display.setCurrent(this);
        }
    }
}
