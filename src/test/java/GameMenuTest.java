import static org.junit.Assert.*;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 8: the rows of the in-game menu MainMenuForm of the seeded game «Тихий квартал». */
public class GameMenuTest {

    /**
     * Signs in as the given user, opens row 0 of the main menu (the active games), then the first
     * game in it, and returns that game's menu.
     */
    private static MainMenuForm game(String nick, String phone) throws Exception {
        Emulator.signIn(nick, phone);
        Emulator.pick(0);
        Emulator.waitFor(ActiveGamesScreen.class);
        Emulator.pick(0);
        return Emulator.waitFor(MainMenuForm.class);
    }

    /**
     * Иван is the seeded user; the expected texts below rely on his role in this game being
     * Комиссар.
     */
    private static MainMenuForm game() throws Exception {
        return game("Иван", "79001234567");
    }

    @Test
    public void infoShowsTheGameWithCountdownAndRefreshes() throws Exception {
        MainMenuForm m = game();
        Emulator.pick(0);
        InfoScreen2 info = Emulator.waitFor(InfoScreen2.class);
        // Waits for the countdown row before reading the text, so the prefix check below sees a
        // complete screen.
        Emulator.waitFor(d -> Emulator.texts(info).contains("Ночь через: "), Emulator.TIMEOUT);
        String t = Emulator.texts(info);
        assertTrue(t, t.startsWith("Ник: Иван|День: 3|Ваша роль: Комиссар|Длительность: 30 мин|Ночь через: "));
        Emulator.waitFor(d -> !Emulator.texts(info).equals(t), 3000);
        // Row 4 is the countdown: Ник, День, роль and Длительность come before it in the expected
        // text.
        BaseItem2 countdown = info.current.item(4);
        Emulator.waitFor(d -> !countdown.dirty, 3000); // painted with no key pressed
        // Roles are shown only for Иван himself and for dead players; the rest read "жив".
        assertTrue(t, t.contains("|Жители: |Иван: Комиссар|Ольга: жив|Пётр: жив|Анна: убит, Мирный житель|Сергей: жив|Мария: жив|"));
        // Kept so the test can prove that Обновить replaces the timer and cancels the old one
        // rather than leaving two running.
        Timer first = info.countdownTimer;
        Emulator.request("Обновить");
        Emulator.shown(info);
        Emulator.waitFor(d -> info.countdownTimer != first, Emulator.TIMEOUT);
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so this proves the
        // cancel.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() { public void run() { } }, 0)); // cancelled
        assertTrue(Emulator.texts(info), Emulator.texts(info).startsWith("Ник: Иван|День: 3|"));
        Emulator.command("Назад");
        Emulator.shown(m);
    }

    @Test
    public void chatOfTodayAndANewMessage() throws Exception {
        MainMenuForm m = game();
        Emulator.pick(1);
        ChatForm chat = Emulator.waitFor(ChatForm.class);
        // Row 0 is Сегодня; row 2, used below, is Все дни.
        assertEquals("Сегодня|Вчера|Все дни|Новое сообщение|", Emulator.texts(chat));
        Emulator.pick(0);
        ChoiceList tabs = Emulator.waitFor(ChoiceList.class);
        assertTrue(Emulator.texts(tabs), Emulator.texts(tabs).startsWith("Пётр: Кто проверял Петра вчера?|"));
        // Сергей's message of today is on the mafia tab, which a Комиссар is not offered.
        assertFalse(Emulator.texts(tabs), Emulator.texts(tabs).contains("Сергей"));
        // For Иван, RIGHT goes straight to the tab with Ольга's message to him; Ольга reaches that
        // tab only after her mafia tab.
        Emulator.key(Canvas.RIGHT);
        assertTrue(Emulator.texts(tabs), Emulator.texts(tabs).startsWith("Ольга: Иван, давай договоримся.|"));
        Emulator.command("Написать");
        ItemForm form = (ItemForm) Emulator.waitFor(d -> d instanceof ItemForm && "Сообщение в чат".equals(((ItemForm) d).getTitle()), Emulator.TIMEOUT);
        Emulator.focus(form, ChatScreen.sendForm.messageInput);
        Emulator.enter("Я комиссар");
        Emulator.command("Послать");
        // After sending, the app goes back to the chat screen, not to the tabs.
        Emulator.dismiss("Сообщение в чат отправлено");
        Emulator.shown(chat);
        Emulator.pick(2);
        // The same tab list is shown again and keeps the tab last open, so LEFT returns to the
        // general tab where the new message is.
        Emulator.shown(tabs);
        Emulator.key(Canvas.LEFT);
        assertTrue(Emulator.texts(tabs), Emulator.texts(tabs).contains("Иван: Я комиссар|"));
    }

    @Test
    public void chronicleListsEventsAndVotesOfEachDay() throws Exception {
        MainMenuForm m = game();
        Emulator.pick(2);
        FriendsScreen f = Emulator.waitFor(FriendsScreen.class);
        // Each day lists its events, then its votes. Day 3 has neither yet, so only its heading
        // shows.
        assertEquals("День 1|Убит мафией: Анна|Сергей: голосов: 2|День 2|Вылечен доктором: Мария|Проверен комиссаром, мирный: Пётр|"
                + "Иван: голосов: 1|День 3|", Emulator.texts(f));
        Emulator.command("Назад");
        Emulator.shown(m);
    }

    @Test
    public void orderOnALivingPlayerThenCancelItInMyActions() throws Exception {
        MainMenuForm m = game();
        Emulator.pick(3);
        ActivePlayersList players = Emulator.waitFor(ActivePlayersList.class);
        // Анна is dead, and only living players are listed.
        assertEquals("Иван|Ольга|Пётр|Сергей|Мария|", Emulator.texts(players));
        Emulator.pick(2);
        // Row 2 is Пётр; his rows are the orders open to a Комиссар.
        assertEquals("Голосовать|Проверить|", Emulator.texts(players));
        Emulator.pick(1);
        Emulator.dismiss("Команда принята: Проверить - Пётр");
        Emulator.shown(m);
        Emulator.pick(4);
        ActionListForm actions = Emulator.waitFor(ActionListForm.class);
        assertTrue(Emulator.texts(actions), Emulator.texts(actions).contains("Проверить: Пётр|"));
        // Each row is one order, and picking it cancels it. The order just given is last, because
        // new orders are appended.
        Emulator.pick(Emulator.texts(actions).split("\\|").length - 1);
        Emulator.dismiss("Команда отменена");
        Emulator.shown(m);
        Emulator.pick(4);
        Emulator.shown(actions);
        assertFalse(Emulator.texts(actions), Emulator.texts(actions).contains("Проверить: Пётр"));
        // Row 0 is the remaining seeded order; cancelling it leaves the day empty.
        Emulator.pick(0);
        Emulator.dismiss("Команда отменена");
        Emulator.shown(m);
        Emulator.pick(4);
        Emulator.shown(actions);
        assertEquals("Команд сегодня нет|", Emulator.texts(actions));
        Emulator.pick(0); // the row of an empty day cancels nothing
        // With no alert to wait for, only a pause can show that nothing happened.
        Thread.sleep(1000);
        assertSame(actions, Emulator.current());
        Emulator.command("Назад");
        Emulator.shown(m);
    }

    @Test
    public void newsOfTheGame() throws Exception {
        MainMenuForm m = game();
        Emulator.pick(5);
        NewsForm news = Emulator.waitFor(NewsForm.class);
        // News runs from the latest day back.
        assertEquals("День 3: Ночью никто не пострадал. Город выбирает, кого казнить.|День 2: Доктор спас жителя от мафии.|", Emulator.texts(news));
        Emulator.command("Назад");
        Emulator.shown(m);
    }

    @Test
    public void equipmentBuyTotalUseAndInfo() throws Exception {
        MainMenuForm m = game();
        Emulator.pick(6);
        ItemsScreen items = Emulator.waitFor(ItemsScreen.class);
        // Counts depend on earlier tests against the same server run, so only the format is fixed.
        assertTrue(Emulator.texts(items), Emulator.texts(items).matches("Значок \\( \\d+ \\)\\|Аптечка \\( \\d+ \\)\\|Рация \\( \\d+ \\)\\|Бронежилет \\( \\d+ \\)\\|"));
        Emulator.command("Купить");
        BuyForm buy = Emulator.waitFor(BuyForm.class);
        Emulator.enter("1");
        Emulator.command("ОК");
        Emulator.dismiss("Куплено: Значок x1");
        Emulator.shown(items);
        // The list still shows the count from before the purchase, so the server's balance must be
        // one more.
        int had = Integer.parseInt(Emulator.texts(items).replaceAll("^Значок \\( (\\d+) \\).*", "$1").trim());
        Emulator.command("Общий остаток");
        // Only the start of the alert is given; the server's text goes on.
        Emulator.dismiss("Значок, остаток: " + (had + 1));
        Emulator.shown(items);
        Emulator.command("Использовать");
        Emulator.dismiss("Значок использован(а)");
        Emulator.shown(items);
        Emulator.command("Информация");
        Emulator.dismiss("Значок показывает роль одного игрока.");
        Emulator.shown(items);
        Emulator.command("Назад");
        Emulator.shown(m);
    }

    @Test
    public void shopInGameModeShowsLiraAndTelegraph() throws Exception {
        MainMenuForm m = game();
        Emulator.pick(7);
        ShopScreen shop = Emulator.waitFor(ShopScreen.class);
        // In game mode the shop offers just these two rows.
        assertEquals("Лиры|Телеграф|", Emulator.texts(shop));
        Emulator.pick(0);
        SelectionForm lira = Emulator.waitFor(SelectionForm.class);
        Emulator.pick(0);
        Emulator.dismiss("Лиры, остаток: ");
        Emulator.shown(lira);
        Emulator.command("Назад");
        Emulator.shown(shop);
        Emulator.command("Назад");
        Emulator.shown(m);
    }

    @Test
    public void mainMenuRowAndBackToActiveGames() throws Exception {
        MainMenuForm m = game();
        Emulator.pick(8);
        Emulator.waitFor(MainMenuScreen.class);
        Emulator.pick(0);
        Emulator.waitFor(ActiveGamesScreen.class);
        Emulator.pick(0);
        // Opening the game again must bring back the same menu instance.
        Emulator.shown(m);
        Emulator.request("Назад");
        ActiveGamesScreen s = Emulator.waitFor(ActiveGamesScreen.class);
        assertTrue(Emulator.texts(s), Emulator.texts(s).startsWith("Тихий квартал\n"));
    }

    @Test
    public void mafiaTabAndAMessageToTheMafiaWhereEmptyTextIsRefused() throws Exception {
        // Ольга's role lets her read the mafia tab that Иван never gets.
        game("Ольга", "79007654321");
        Emulator.pick(1);
        ChatForm chat = Emulator.waitFor(ChatForm.class);
        Emulator.pick(1);
        ChoiceList tabs = Emulator.waitFor(ChoiceList.class);
        assertTrue(Emulator.texts(tabs), Emulator.texts(tabs).startsWith("Мария: Спасибо доктору!|"));
        Emulator.command("Назад");
        Emulator.shown(chat);
        Emulator.pick(3);
        ItemForm form = (ItemForm) Emulator.waitFor(d -> d instanceof ItemForm && "Сообщение в чат".equals(((ItemForm) d).getTitle()), Emulator.TIMEOUT);
        // Sending before any text is typed must be refused and leave the form open.
        Emulator.command("Послать");
        Emulator.dismiss("Введите текст сообщения");
        Emulator.shown(form);
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        Emulator.focus(form, ChatScreen.sendForm.messageInput);
        Emulator.enter("Голосуем за комиссара");
        Emulator.command("Послать");
        Emulator.dismiss("Сообщение в чат отправлено");
        Emulator.shown(chat);
        Emulator.pick(0);
        Emulator.shown(tabs);
        Emulator.key(Canvas.RIGHT);
        // For Ольга the tab after the general one is the mafia tab, index 1.
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(Emulator.texts(tabs), Emulator.texts(tabs).startsWith("Сергей: Сегодня голосуем за Ивана.|"));
        assertTrue(Emulator.texts(tabs), Emulator.texts(tabs).contains("Ольга: Голосуем за комиссара|"));
        Emulator.key(Canvas.RIGHT);
        assertTrue(Emulator.texts(tabs), Emulator.texts(tabs).startsWith("Ольга: Иван, давай договоримся.|"));
    }
}
