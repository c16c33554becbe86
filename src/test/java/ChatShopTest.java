import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 9-11 (chat, ratings, shop with the SMS purchase) driven from the main menu through the program's own screens. */
public class ChatShopTest {

    @Test
    public void chatShowsMessagesAndSendsToAdministrationRefusingEmptyText() throws Exception {
        Emulator.signIn();
        Emulator.pick(2);
        ChatMenu chat = Emulator.waitFor(ChatMenu.class);
        assertTrue(Emulator.texts(chat), Emulator.texts(chat).contains("Ольга: Всем привет! Кто играет в Тихом квартале?"));
        Emulator.command("Написать");
        ItemForm form = (ItemForm) Emulator.waitFor(d -> "Сообщение в чат".equals(d.getTitle()), Emulator.TIMEOUT);
        // Sending with the text still empty must raise the alert and leave the form open.
        Emulator.command("Послать");
        assertEquals("Введите текст сообщения", Emulator.waitFor(AlertScreen.class).getText());
        Emulator.command("OK");
        Emulator.shown(form);
        // After the alert the recipient list is focused, with its first row selected.
        SelectionList to = (SelectionList) form.current.focusedItem;
        assertEquals(0, to.getSelectedIndex());
        // DOWN alone only moves the highlight. FIRE is needed to make row 1 the selection.
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        assertEquals(1, to.getSelectedIndex());
        // Moves the focus on to the text field that enter() fills.
        Emulator.key(Canvas.DOWN);
        // nanoTime makes the text unique, so the last chat record and the reopened chat can be
        // matched to this run.
        String text = "Вопрос админам " + System.nanoTime();
        Emulator.enter(text);
        Emulator.command("Послать");
        assertEquals("Сообщение отправлено", Emulator.waitFor(AlertScreen.class).getText());
        // The stub keeps chat records in order. The last one is this message: field 2 holds the
        // chosen recipient row, field 5 the text.
        String[] sent = GameServerStub.all("chat").get(GameServerStub.all("chat").size() - 1);
        assertEquals("1", sent[2]);
        assertEquals(text, sent[5]);
        Emulator.command("OK");
        Emulator.waitFor(MainMenuScreen.class);
        Emulator.pick(2);
        // The sent message must show up under the signed-in nick when the chat is opened again.
        Emulator.waitFor(d -> d instanceof ChatMenu && Emulator.texts(d).contains("Иван: " + text), Emulator.TIMEOUT);
    }

    @Test
    public void ratingsShowPlaceAndListOnTwoTabs() throws Exception {
        Emulator.signIn();
        Emulator.pick(3);
        ShopForm periods = Emulator.waitFor(ShopForm.class);
        // texts() ends each item with '|', so the trailing bar is expected.
        assertEquals("Общий|За неделю|За месяц|Общительность|", Emulator.texts(periods));
        Emulator.pick(0);
        ChoiceList rating = Emulator.waitFor(ChoiceList.class);
        assertEquals("Общий", rating.getTitle());
        assertTrue(Emulator.texts(rating), Emulator.texts(rating).contains("Ваше место: 2|Ваши очки: 340|Рейтинг по очкам:|1. Ольга: 410|2. Иван: 340"));
        // RIGHT reaches the TabBar and switches the ChoiceList to tab 1, whose rows replace tab
        // 0's.
        Emulator.key(Canvas.RIGHT);
        assertEquals(1, rating.getCurrentTab());
        assertTrue(Emulator.texts(rating), Emulator.texts(rating).contains("Ваше место: 1|Сыграно: 12|Рейтинг по играм:|1. Иван: 12"));
        Emulator.key(Canvas.LEFT);
        assertEquals(0, rating.getCurrentTab());
        Emulator.command("Назад");
        // Back must return to the same periods screen object, not a new one.
        assertSame(periods, Emulator.waitFor(ShopForm.class));
    }

    @Test
    public void shopBalanceEquipmentAndActivationThroughBuyForm() throws Exception {
        Emulator.signIn();
        Emulator.pick(4);
        ShopScreen shop = Emulator.waitFor(ShopScreen.class);
        assertEquals("Лиры|Снаряжение|SMS Уведомления|Телеграф|Жетоны|", Emulator.texts(shop));
        Emulator.pick(0);
        SelectionForm lira = Emulator.waitFor(SelectionForm.class);
        assertEquals("Остаток|Купить|Информация|", Emulator.texts(lira));
        Emulator.pick(0);
        assertTrue(Emulator.waitFor(AlertScreen.class).getText().startsWith("Лиры, остаток: "));
        Emulator.command("OK");
        Emulator.shown(lira);
        Emulator.command("Назад");
        Emulator.shown(shop);
        Emulator.pick(1);
        // The category list is shown in the same shop screen, so the wait is on its title.
        Emulator.waitFor(d -> d == shop && "Снаряжение".equals(shop.getTitle()), Emulator.TIMEOUT);
        assertEquals("Бронежилет|Рация|Значок|Аптечка|", Emulator.texts(shop));
        Emulator.pick(0);
        SelectionForm armor = Emulator.waitFor(SelectionForm.class);
        Emulator.pick(1);
        Emulator.waitFor(BuyForm.class);
        // The form's Cyrillic ОК is a different label from the Latin OK on alerts.
        Emulator.command("ОК");
        assertTrue(Emulator.waitFor(AlertScreen.class).getText().startsWith("Куплено: Бронежилет x1. Остаток: "));
        Emulator.command("OK");
        Emulator.shown(armor);
        Emulator.command("Назад");
        Emulator.shown(shop);
        Emulator.command("Назад");
        // Back from the category shows the top level again in the same screen.
        Emulator.waitFor(d -> d == shop && "Магазин".equals(shop.getTitle()), Emulator.TIMEOUT);
        Emulator.command("Назад");
        Emulator.waitFor(MainMenuScreen.class);
    }

    @Test
    public void nickSearchSendsTelegramToFoundPlayer() throws Exception {
        // Shop row 3, then row 2, opens the nick search form.
        SelectionForm telegraph = openShop(3, 2, ChoiceForm.class);
        Emulator.enter("оль");
        Emulator.command("Поиск");
        MessageScreen message = Emulator.waitFor(MessageScreen.class);
        assertEquals("Ольга", message.recipientGroup.getItemText(0));
        Emulator.key(Canvas.DOWN);
        String text = "Телеграмма " + System.nanoTime();
        Emulator.enter(text);
        Emulator.command("Отправить");
        assertEquals("Телеграмма отправлена", Emulator.waitFor(AlertScreen.class).getText());
        String[] mail = GameServerStub.all("mail").get(GameServerStub.all("mail").size() - 1);
        assertArrayEquals(new String[] {"1", "2", text}, mail);
        Emulator.command("OK");
        Emulator.shown(telegraph);
    }

    @Test
    public void nickSearchRefusesShortNickAndWorksAgainAfterBack() throws Exception {
        SelectionForm telegraph = openShop(3, 2, ChoiceForm.class);
        ChoiceForm search = (ChoiceForm) Emulator.current();
        // A two-letter nick is refused, and the search form stays shown.
        Emulator.enter("Ол");
        Emulator.command("Поиск");
        assertSame(search, Emulator.current());
        Emulator.command("Назад");
        Emulator.shown(telegraph);
        // Row 2 again must reopen the same search form, still usable.
        Emulator.pick(2);
        Emulator.shown(search);
        Emulator.enter("Ольга");
        Emulator.command("Поиск");
        assertEquals("Ольга", Emulator.waitFor(MessageScreen.class).recipientGroup.getItemText(0));
    }

    @Test
    public void tokensBoughtBySmsToChosenTariffShortCode() throws Exception {
        // sms.log names the file that each SMS send is written to, one line each, so the test can
        // read what was sent.
        File log = File.createTempFile("sms", ".log");
        log.deleteOnExit();
        System.setProperty("sms.log", log.getPath());
        SelectionForm tokens = openShop(4, 1, SmsSendForm.class);
        SmsSendForm form = (SmsSendForm) Emulator.current();
        assertEquals("Жетоны", form.getTitle());
        assertEquals("45", form.choiceList.getItemText(0));
        assertEquals(0, form.choiceList.getSelectedIndex());
        // DOWN then FIRE picks the second tariff.
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        assertEquals(1, form.choiceList.getSelectedIndex());
        Emulator.command("Продолжить");
        ItemForm notice = (ItemForm) Emulator.waitFor(d -> d instanceof ItemForm && "Внимание!".equals(((ItemForm) d).getTitle()), Emulator.TIMEOUT);
        assertTrue(Emulator.texts(notice), Emulator.texts(notice).startsWith("Услуга платная.|Стоимость сообщения составляет:\nДля абонентов|МТС - 101,26 руб."));
        Emulator.command("Купить");
        assertEquals("Сообщение отправлено. Ожидайте подтверждения посредством смс.", Emulator.waitFor(AlertScreen.class).getText());
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        // Exactly one send: the address and the message body separated by a tab.
        assertEquals(1, lines.size());
        assertEquals("sms://1046\t33080+ <P>33080+</P><GD>8d3f6c2e-4b1a-4f7e-9c55-0a1b2c3d4e01</GD>", lines.get(0));
        Emulator.command("OK");
        Emulator.shown(tokens);
    }

    @Test
    public void failedSmsSendReturnsToFormWithError() throws Exception {
        String log = System.getProperty("sms.log", "sms.log");
        File dir = Files.createTempDirectory("sms").toFile();
        // Pointing sms.log at a directory makes writing the send fail, which must come back as the
        // error alert.
        System.setProperty("sms.log", dir.getPath());
        try {
            openShop(4, 1, SmsSendForm.class);
            SmsSendForm form = (SmsSendForm) Emulator.current();
            Emulator.command("Продолжить");
            // Waits for the notice form before pressing Купить on it.
            Emulator.waitChange(form);
            Emulator.command("Купить");
            assertEquals("При отправке СМС произошла ошибка. Попробуйте еще раз.", Emulator.waitFor(AlertScreen.class).getText());
            Emulator.command("OK");
            Emulator.shown(form);
        } finally {
            // The old value is restored even if an assertion fails, so later tests log normally.
            System.setProperty("sms.log", log);
            dir.delete();
        }
    }

    /**
     * Signs in, opens shop row row and then item then, and waits for a screen of type last. It
     * returns the item list form for later shown() checks.
     */
    private static SelectionForm openShop(int row, int then, Class<?> last) throws Exception {
        Emulator.signIn();
        Emulator.pick(4);
        Emulator.waitFor(ShopScreen.class);
        Emulator.pick(row);
        SelectionForm form = Emulator.waitFor(SelectionForm.class);
        Emulator.pick(then);
        Emulator.waitFor(last);
        return form;
    }
}
