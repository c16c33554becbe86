import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Jobs 6 and 7: the new games and the active games lists from the main menu. */
public class GamesTest {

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

    private static void restoreIvan() throws Exception {
        Emulator.start();
        Emulator.waitFor(MainMenuScreen.class);
        pick(6);
        Emulator.waitFor(ServiceMenu.class);
        pick(2);
        RecoveryForm f = Emulator.waitFor(RecoveryForm.class);
        typeInto("Иван");
        Emulator.waitFor(d -> d == f, Emulator.TIMEOUT);
        Emulator.key(Canvas.DOWN);
        typeInto("79001234567");
        Emulator.waitFor(d -> d == f, Emulator.TIMEOUT);
        Emulator.command("ОК");
        alert("Ник восстановлен");
        Emulator.command("OK");
        Emulator.waitFor(ServiceMenu.class);
        Emulator.command("Назад");
        Emulator.waitFor(MainMenuScreen.class);
    }

    private static ActiveGamesScreen activeGames() throws Exception {
        restoreIvan();
        pick(0);
        return Emulator.waitFor(ActiveGamesScreen.class);
    }

    @Test
    public void newGamesJoinWithNotifyChoice() throws Exception {
        restoreIvan();
        pick(1);
        NewGamesScreen s = Emulator.waitFor(NewGamesScreen.class);
        assertTrue(texts(s), texts(s).startsWith("Вечерний город\nИгроки: 2\n Длит.дня: 30 мин|Ночная смена"));
        assertTrue(texts(s), texts(s).contains("(ожидается начало)"));
        pick(0);
        Displayable form = Emulator.waitFor(d -> d == s.confirmForm, Emulator.TIMEOUT);
        assertTrue(texts(form), texts(form).contains("Стоимость игры, жетонов: 5"));
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        assertEquals(1, s.notifyGroup.getSelectedIndex());
        Emulator.command("Далее");
        alert("Заявка принята");
        Emulator.command("OK");
        Emulator.waitFor(d -> d == s, Emulator.TIMEOUT);
        assertTrue(texts(s), texts(s).startsWith("Вечерний город\nИгроки: 3\n Длит.дня: 30 мин\n(ожидается начало)|"));
        pick(0);
        alert("Вы уже подали заявку");
        Emulator.command("OK");
        Emulator.waitFor(d -> d == s, Emulator.TIMEOUT);
        Emulator.command("Обновить");
        Emulator.waitFor(d -> d instanceof ConnectionScreen, Emulator.TIMEOUT);
        Emulator.waitFor(d -> d == s, Emulator.TIMEOUT);
        assertTrue(texts(s), texts(s).startsWith("Вечерний город\nИгроки: 3\n Длит.дня: 30 мин\n(ожидается начало)|"));
    }

    @Test
    public void withoutTokenBothListsLeadToRegistration() throws Exception {
        for (int row = 0; row < 2; row++) {
            Emulator.start();
            Emulator.waitFor(MainMenuScreen.class);
            pick(row);
            alert("Ваши личные данные не найдены");
            Emulator.command("OK");
            Emulator.waitFor(AgreementDialog.class);
            Emulator.command("Продолжить");
            assertEquals("Регистрация", Emulator.waitFor(ProfileScreen.class).getTitle());
        }
    }

    @Test
    public void activeGamesListsThreeKindsAndOpensTheGame() throws Exception {
        ActiveGamesScreen s = activeGames();
        assertEquals("Тихий квартал\nДлит.дня: 30 мин\nДень 3|Завершена: 05.11.2008\nОчки: 15\nСтарый порт, Победа мирных жителей|"
                + "Заблокирована: 04.11.2008\nДлительность: 3 дня|", texts(s));
        pick(0);
        MainMenuForm m = Emulator.waitFor(MainMenuForm.class);
        assertTrue(texts(m), texts(m).startsWith("Информация|Чат|Хроника|Игроки/действия|Мои действия|Новости|Снаряжение|Магазин|Главное меню|"));
    }

    @Test
    public void finishedGameShowsInfoPointsAndChronicleTabs() throws Exception {
        activeGames();
        pick(1);
        ChoiceList tabs = Emulator.waitFor(ChoiceList.class);
        assertEquals("Иван|Прошло дней: 6|Ваша роль: Мирный житель|", texts(tabs));
        Emulator.key(Canvas.RIGHT);
        assertEquals("Иван: 15|Ольга: 8|Мария: 12|Сергей: 6|", texts(tabs));
        Emulator.key(Canvas.RIGHT);
        assertTrue(texts(tabs), texts(tabs).startsWith("День: День 1|Убит мафией: Сергей|День: День 2|День: День 3|Казнён голосованием: Ольга|"));
        Emulator.command("Назад");
        Emulator.waitFor(ActiveGamesScreen.class);
    }

    @Test
    public void blockedGameIsRefusedAndTheListRefreshes() throws Exception {
        ActiveGamesScreen s = activeGames();
        pick(2);
        alert("заблокирована по техническим причинам");
        Emulator.command("OK");
        Emulator.waitFor(d -> d == s, Emulator.TIMEOUT);
        Emulator.command("Обновить");
        Emulator.waitFor(d -> d instanceof ConnectionScreen, Emulator.TIMEOUT);
        Emulator.waitFor(d -> d == s, Emulator.TIMEOUT);
        assertEquals(3, s.current.items.size());
    }

    @Test
    public void freshUserWithoutTokensIsOfferedTopUpOrCancel() throws Exception {
        Emulator.start();
        Emulator.waitFor(MainMenuScreen.class);
        pick(6);
        Emulator.waitFor(ServiceMenu.class);
        pick(0);
        Emulator.waitFor(AgreementDialog.class);
        Emulator.command("Продолжить");
        ProfileScreen p = Emulator.waitFor(ProfileScreen.class);
        typeInto("T2n" + System.nanoTime() % 100000000);
        Emulator.waitFor(d -> d == p, Emulator.TIMEOUT);
        Emulator.command("ОК");
        alert("Регистрация прошла успешно");
        Emulator.command("OK");
        Emulator.waitFor(MainMenuScreen.class);
        pick(1);
        NewGamesScreen s = Emulator.waitFor(NewGamesScreen.class);
        pick(0);
        Emulator.waitFor(d -> d == s.confirmForm, Emulator.TIMEOUT);
        Emulator.command("Далее");
        alert("Недостаточно жетонов: игра стоит 5, у вас 0");
        Emulator.command("Отмена");
        Emulator.waitFor(d -> d == s, Emulator.TIMEOUT);
        pick(0);
        Emulator.waitFor(d -> d == s.confirmForm, Emulator.TIMEOUT);
        Emulator.command("Далее");
        alert("Недостаточно жетонов");
        Emulator.command("Пополнить");
        Emulator.waitFor(SmsSendForm.class);
    }
}
