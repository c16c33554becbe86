import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** Jobs 6 and 7: the new games and the active games lists from the main menu. */
public class GamesTest {

    /**
     * Signs in and opens main menu row 0, the active games.
     */
    private static ActiveGamesScreen activeGames() throws Exception {
        Emulator.signIn();
        Emulator.pick(0);
        return Emulator.waitFor(ActiveGamesScreen.class);
    }

    @Test
    public void newGamesJoinWithNotifyChoice() throws Exception {
        Emulator.signIn();
        Emulator.pick(1);
        NewGamesScreen s = Emulator.waitFor(NewGamesScreen.class);
        assertTrue(Emulator.texts(s), Emulator.texts(s).startsWith("Вечерний город\nИгроки: 2\n Длит.дня: 30 мин|Ночная смена"));
        // The marker is only checked somewhere in the text, because the first row gets it only
        // after joining, below.
        assertTrue(Emulator.texts(s), Emulator.texts(s).contains("(ожидается начало)"));
        Emulator.pick(0);
        Displayable form = Emulator.shown(s.confirmForm);
        assertTrue(Emulator.texts(form), Emulator.texts(form).contains("Стоимость игры, жетонов: 5"));
        // Two DOWN moves reach the second notify option, and FIRE selects it, which is index 1.
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        assertEquals(1, s.notifyGroup.getSelectedIndex());
        Emulator.command("Далее");
        Emulator.dismiss("Заявка принята");
        Emulator.shown(s);
        // Joining makes the user the third player and marks the row as waiting for the start.
        assertTrue(Emulator.texts(s), Emulator.texts(s).startsWith("Вечерний город\nИгроки: 3\n Длит.дня: 30 мин\n(ожидается начало)|"));
        Emulator.pick(0);
        // A second application for the same game must be refused.
        Emulator.dismiss("Вы уже подали заявку");
        Emulator.shown(s);
        Emulator.request("Обновить");
        Emulator.shown(s);
        // The count survives a refresh, because the server keeps it in memory.
        assertTrue(Emulator.texts(s), Emulator.texts(s).startsWith("Вечерний город\nИгроки: 3\n Длит.дня: 30 мин\n(ожидается начало)|"));
    }

    @Test
    public void withoutTokenBothListsLeadToRegistration() throws Exception {
        for (int row = 0; row < 2; row++) {
            // Each pass starts the app anew with no token, so both rows must end at registration.
            Emulator.start();
            Emulator.waitFor(MainMenuScreen.class);
            Emulator.pick(row);
            Emulator.dismiss("Ваши личные данные не найдены");
            Emulator.waitFor(AgreementDialog.class);
            Emulator.command("Продолжить");
            assertEquals("Регистрация", Emulator.waitFor(ProfileScreen.class).getTitle());
        }
    }

    @Test
    public void activeGamesListsThreeKindsAndOpensTheGame() throws Exception {
        ActiveGamesScreen s = activeGames();
        // Active, finished and blocked games come in that order.
        assertEquals("Тихий квартал\nДлит.дня: 30 мин\nДень 3|Завершена: 05.11.2008\nОчки: 15\nСтарый порт, Победа мирных жителей|"
                + "Заблокирована: 04.11.2008\nДлительность: 3 дня|", Emulator.texts(s));
        Emulator.pick(0);
        MainMenuForm m = Emulator.waitFor(MainMenuForm.class);
        // The game menu rows in this order are what GameMenuTest picks by index.
        assertTrue(Emulator.texts(m), Emulator.texts(m).startsWith("Информация|Чат|Хроника|Игроки/действия|Мои действия|Новости|Снаряжение|Магазин|Главное меню|"));
    }

    @Test
    public void finishedGameShowsInfoPointsAndChronicleTabs() throws Exception {
        activeGames();
        Emulator.pick(1);
        ChoiceList tabs = Emulator.waitFor(ChoiceList.class);
        // The finished game has three tabs: info, points, then the chronicle.
        assertEquals("Иван|Прошло дней: 6|Ваша роль: Мирный житель|", Emulator.texts(tabs));
        Emulator.key(Canvas.RIGHT);
        assertEquals("Иван: 15|Ольга: 8|Мария: 12|Сергей: 6|", Emulator.texts(tabs));
        Emulator.key(Canvas.RIGHT);
        assertTrue(Emulator.texts(tabs), Emulator.texts(tabs).startsWith("День: День 1|Убит мафией: Сергей|День: День 2|День: День 3|Казнён голосованием: Ольга|"));
        Emulator.command("Назад");
        Emulator.waitFor(ActiveGamesScreen.class);
    }

    @Test
    public void blockedGameIsRefusedAndTheListRefreshes() throws Exception {
        ActiveGamesScreen s = activeGames();
        Emulator.pick(2);
        Emulator.dismiss("заблокирована по техническим причинам");
        Emulator.shown(s);
        Emulator.request("Обновить");
        Emulator.shown(s);
        // Refreshing keeps all three rows; the refused blocked game is not dropped.
        assertEquals(3, s.current.items.size());
    }

    @Test
    public void freshUserWithoutTokensIsOfferedTopUpOrCancel() throws Exception {
        Emulator.start();
        Emulator.service(0);
        Emulator.waitFor(AgreementDialog.class);
        Emulator.command("Продолжить");
        Emulator.waitFor(ProfileScreen.class);
        // The random nick keeps this user fresh with 0 tokens, because a nick taken in an earlier
        // run would be refused.
        Emulator.enter("T2n" + System.nanoTime() % 100000000);
        Emulator.command("ОК");
        Emulator.dismiss("Регистрация прошла успешно");
        Emulator.waitFor(MainMenuScreen.class);
        Emulator.pick(1);
        NewGamesScreen s = Emulator.waitFor(NewGamesScreen.class);
        Emulator.pick(0);
        Emulator.shown(s.confirmForm);
        Emulator.command("Далее");
        // Отмена returns to the list, so the same attempt can be repeated to try Пополнить.
        Emulator.answer("Недостаточно жетонов: игра стоит 5, у вас 0", "Отмена");
        Emulator.shown(s);
        Emulator.pick(0);
        Emulator.shown(s.confirmForm);
        Emulator.command("Далее");
        Emulator.answer("Недостаточно жетонов", "Пополнить");
        Emulator.waitFor(SmsSendForm.class);
    }
}
