import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Job 8: the rows of the in-game menu MainMenuForm of the seeded game «Тихий квартал». */
public class GameMenuTest {

    private static void pick(int row) throws Exception {
        ActionScreen s = (ActionScreen) Emulator.current();
        for (int i = 0; i < 20 && s.getSelectedIndex() != row; i++) Emulator.key(Canvas.DOWN);
        assertEquals(row, s.getSelectedIndex());
        Emulator.key(Canvas.FIRE);
    }

    private static void typeInto(String text) throws Exception {
        Emulator.key(Canvas.FIRE);
        Emulator.waitFor(TextBox.class);
        Emulator.type(text);
        Emulator.command("OK");
    }

    private static String texts(Displayable d) {
        StringBuilder b = new StringBuilder();
        StringList items = ((ActionScreen) d).current.items;
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            b.append(o instanceof InfoItem ? ((InfoItem) o).getText() : o instanceof BaseItem ? ((BaseItem) o).getText() : "").append('|');
        }
        return b.toString();
    }

    private static String alert(String part) throws Exception {
        String text = Emulator.waitFor(AlertScreen.class).getText();
        assertTrue(text, text.contains(part));
        return text;
    }

    private static void dismiss(String part) throws Exception {
        alert(part);
        Emulator.command("OK");
    }

    private static <T> T shown(T screen) throws Exception {
        Emulator.waitFor(d -> d == screen, Emulator.TIMEOUT);
        return screen;
    }

    private static MainMenuForm game(String nick, String phone) throws Exception {
        Emulator.start();
        Emulator.waitFor(MainMenuScreen.class);
        pick(6);
        Emulator.waitFor(ServiceMenu.class);
        pick(2);
        RecoveryForm f = Emulator.waitFor(RecoveryForm.class);
        typeInto(nick);
        shown(f);
        Emulator.key(Canvas.DOWN);
        typeInto(phone);
        shown(f);
        Emulator.command("ОК");
        dismiss("Ник восстановлен");
        Emulator.waitFor(ServiceMenu.class);
        Emulator.command("Назад");
        Emulator.waitFor(MainMenuScreen.class);
        pick(0);
        Emulator.waitFor(ActiveGamesScreen.class);
        pick(0);
        return Emulator.waitFor(MainMenuForm.class);
    }

    private static MainMenuForm game() throws Exception {
        return game("Иван", "79001234567");
    }

    @Test
    public void infoShowsTheGameWithCountdownAndRefreshes() throws Exception {
        MainMenuForm m = game();
        pick(0);
        InfoScreen2 info = Emulator.waitFor(InfoScreen2.class);
        Emulator.waitFor(d -> texts(info).contains("Ночь через: "), Emulator.TIMEOUT);
        String t = texts(info);
        assertTrue(t, t.startsWith("Ник: Иван|День: 3|Ваша роль: Комиссар|Длительность: 30 мин|Ночь через: "));
        Emulator.waitFor(d -> !texts(info).equals(t), 3000);
        assertTrue(t, t.contains("|Жители: |Иван: Комиссар|Ольга: жив|Пётр: жив|Анна: убит, Мирный житель|Сергей: жив|Мария: жив|"));
        Emulator.command("Обновить");
        Emulator.waitFor(d -> d instanceof ConnectionScreen, Emulator.TIMEOUT);
        shown(info);
        assertTrue(texts(info), texts(info).startsWith("Ник: Иван|День: 3|"));
        Emulator.command("Назад");
        shown(m);
    }

    @Test
    public void chatOfTodayAndANewMessage() throws Exception {
        MainMenuForm m = game();
        pick(1);
        ChatForm chat = Emulator.waitFor(ChatForm.class);
        assertEquals("Сегодня|Вчера|Все дни|Новое сообщение|", texts(chat));
        pick(0);
        ChoiceList tabs = Emulator.waitFor(ChoiceList.class);
        assertTrue(texts(tabs), texts(tabs).startsWith("Пётр: Кто проверял Петра вчера?|"));
        assertFalse(texts(tabs), texts(tabs).contains("Сергей"));
        Emulator.key(Canvas.RIGHT);
        assertTrue(texts(tabs), texts(tabs).startsWith("Ольга: Иван, давай договоримся.|"));
        Emulator.command("Написать");
        ItemForm form = (ItemForm) Emulator.waitFor(d -> d instanceof ItemForm && "Сообщение в чат".equals(((ItemForm) d).getTitle()), Emulator.TIMEOUT);
        for (int i = 0; i < 20 && form.current.focusedItem != ChatScreen.sendForm.messageInput; i++) Emulator.key(Canvas.DOWN);
        typeInto("Я комиссар");
        shown(form);
        Emulator.command("Послать");
        dismiss("Сообщение в чат отправлено");
        shown(chat);
        pick(2);
        shown(tabs);
        Emulator.key(Canvas.LEFT);
        assertTrue(texts(tabs), texts(tabs).contains("Иван: Я комиссар|"));
    }

    @Test
    public void chronicleListsEventsAndVotesOfEachDay() throws Exception {
        MainMenuForm m = game();
        pick(2);
        FriendsScreen f = Emulator.waitFor(FriendsScreen.class);
        assertEquals("День 1|Убит мафией: Анна|Сергей: голосов: 2|День 2|Вылечен доктором: Мария|Проверен комиссаром, мирный: Пётр|"
                + "Иван: голосов: 1|День 3|", texts(f));
        Emulator.command("Назад");
        shown(m);
    }

    @Test
    public void orderOnALivingPlayerThenCancelItInMyActions() throws Exception {
        MainMenuForm m = game();
        pick(3);
        ActivePlayersList players = Emulator.waitFor(ActivePlayersList.class);
        assertEquals("Иван|Ольга|Пётр|Сергей|Мария|", texts(players));
        pick(2);
        assertEquals("Голосовать|Проверить|", texts(players));
        pick(1);
        dismiss("Команда принята: Проверить - Пётр");
        shown(m);
        pick(4);
        ActionListForm actions = Emulator.waitFor(ActionListForm.class);
        assertTrue(texts(actions), texts(actions).contains("Проверить: Пётр|"));
        pick(texts(actions).split("\\|").length - 1);
        dismiss("Команда отменена");
        shown(m);
        pick(4);
        shown(actions);
        assertFalse(texts(actions), texts(actions).contains("Проверить: Пётр"));
        Emulator.command("Назад");
        shown(m);
    }

    @Test
    public void newsOfTheGame() throws Exception {
        MainMenuForm m = game();
        pick(5);
        NewsForm news = Emulator.waitFor(NewsForm.class);
        assertEquals("День 3: Ночью никто не пострадал. Город выбирает, кого казнить.|День 2: Доктор спас жителя от мафии.|", texts(news));
        Emulator.command("Назад");
        shown(m);
    }

    @Test
    public void equipmentBuyTotalUseAndInfo() throws Exception {
        MainMenuForm m = game();
        pick(6);
        ItemsScreen items = Emulator.waitFor(ItemsScreen.class);
        assertTrue(texts(items), texts(items).matches("Значок \\( \\d+ \\)\\|Аптечка \\( \\d+ \\)\\|Рация \\( \\d+ \\)\\|Бронежилет \\( \\d+ \\)\\|"));
        Emulator.command("Купить");
        BuyForm buy = Emulator.waitFor(BuyForm.class);
        typeInto("1");
        shown(buy);
        Emulator.command("ОК");
        dismiss("Куплено: Значок x1");
        shown(items);
        int had = Integer.parseInt(texts(items).replaceAll("^Значок \\( (\\d+) \\).*", "$1").trim());
        Emulator.command("Общий остаток");
        dismiss("Значок, остаток: " + (had + 1));
        shown(items);
        Emulator.command("Использовать");
        dismiss("Значок использован(а)");
        shown(items);
        Emulator.command("Информация");
        dismiss("Значок показывает роль одного игрока.");
        shown(items);
        Emulator.command("Назад");
        shown(m);
    }

    @Test
    public void shopInGameModeShowsLiraAndTelegraph() throws Exception {
        MainMenuForm m = game();
        pick(7);
        ShopScreen shop = Emulator.waitFor(ShopScreen.class);
        assertEquals("Лиры|Телеграф|", texts(shop));
        pick(0);
        SelectionForm lira = Emulator.waitFor(SelectionForm.class);
        pick(0);
        dismiss("Лиры, остаток: ");
        shown(lira);
        Emulator.command("Назад");
        shown(shop);
        Emulator.command("Назад");
        shown(m);
    }

    @Test
    public void mainMenuRowAndBackToActiveGames() throws Exception {
        MainMenuForm m = game();
        pick(8);
        Emulator.waitFor(MainMenuScreen.class);
        pick(0);
        Emulator.waitFor(ActiveGamesScreen.class);
        pick(0);
        shown(m);
        Emulator.command("Назад");
        Emulator.waitFor(d -> d instanceof ConnectionScreen, Emulator.TIMEOUT);
        ActiveGamesScreen s = Emulator.waitFor(ActiveGamesScreen.class);
        assertTrue(texts(s), texts(s).startsWith("Тихий квартал\n"));
    }

    @Test
    public void mafiaTabAndAMessageToTheMafiaWhereEmptyTextIsRefused() throws Exception {
        game("Ольга", "79007654321");
        pick(1);
        ChatForm chat = Emulator.waitFor(ChatForm.class);
        pick(1);
        ChoiceList tabs = Emulator.waitFor(ChoiceList.class);
        assertTrue(texts(tabs), texts(tabs).startsWith("Мария: Спасибо доктору!|"));
        Emulator.command("Назад");
        shown(chat);
        pick(3);
        ItemForm form = (ItemForm) Emulator.waitFor(d -> d instanceof ItemForm && "Сообщение в чат".equals(((ItemForm) d).getTitle()), Emulator.TIMEOUT);
        Emulator.command("Послать");
        dismiss("Введите текст сообщения");
        shown(form);
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        for (int i = 0; i < 20 && form.current.focusedItem != ChatScreen.sendForm.messageInput; i++) Emulator.key(Canvas.DOWN);
        typeInto("Голосуем за комиссара");
        shown(form);
        Emulator.command("Послать");
        dismiss("Сообщение в чат отправлено");
        shown(chat);
        pick(0);
        shown(tabs);
        Emulator.key(Canvas.RIGHT);
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(texts(tabs), texts(tabs).startsWith("Сергей: Сегодня голосуем за Ивана.|"));
        assertTrue(texts(tabs), texts(tabs).contains("Ольга: Голосуем за комиссара|"));
        Emulator.key(Canvas.RIGHT);
        assertTrue(texts(tabs), texts(tabs).startsWith("Ольга: Иван, давай договоримся.|"));
    }
}
