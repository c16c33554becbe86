import static org.junit.Assert.*;

import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 1-4: Сервис → Мои данные, Восстановить ник, Информация, Настройка сети; what is kept across a restart. */
public class ServiceTest {

    /**
     * Presses DOWN at most 5 times, so only rows 0 to 5 can be reached. A row that is never
     * focused fails the assert instead of looping forever.
     */
    static void choose(ActionScreen f, SelectionList list, int row) throws Exception {
        Emulator.focus(f, list);
        for (int i = 0; i < 5 && list.focusedIndex != row; i++) Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        assertEquals(row, list.getSelectedIndex());
    }

    /**
     * With no token, Сервис row 0 shows the agreement first, then the registration form.
     */
    static ProfileScreen profileForm() throws Exception {
        Emulator.service(0);
        Emulator.waitFor(AgreementDialog.class);
        Emulator.command("Продолжить");
        ProfileScreen form = Emulator.waitFor(ProfileScreen.class);
        assertEquals("Регистрация", form.getTitle());
        return form;
    }

    @Test
    public void registerKeepsTheReplyAcrossARestartAndUpdates() throws Exception {
        Emulator.start();
        ProfileScreen form = profileForm();
        // The nick differs per run, since a nick already taken is refused.
        String nick = "t1" + System.currentTimeMillis() % 100000000L;
        Emulator.fill(form, form.nicknameField, nick);
        Emulator.fill(form, form.passwordField, "pw1");
        choose(form, form.countryChoice, 1);
        choose(form, form.smsChoice, 1);
        Emulator.command("ОК");
        Emulator.alert("Регистрация прошла успешно");
        Emulator.command("OK");
        Emulator.waitFor(MainMenuScreen.class);
        String token = AppConfig.sessionToken;
        // The token is a UUID string of 36 characters.
        assertEquals(36, token.length());

        Emulator.restart();
        assertEquals(token, AppConfig.sessionToken);
        Emulator.service(0);
        form = Emulator.waitFor(ProfileScreen.class);
        assertEquals("Мои данные", form.getTitle());
        assertEquals(nick, form.nicknameField.getText());
        assertEquals("pw1", form.passwordField.getText());
        // No phone was entered at registration, so the field comes back empty.
        assertEquals("", form.phoneField.getText());
        assertEquals(1, form.countryChoice.getSelectedIndex());
        assertEquals(1, form.smsChoice.getSelectedIndex());
        Emulator.fill(form, form.phoneField, "+79005551111");
        choose(form, form.smsChoice, 0);
        Emulator.command("ОК");
        Emulator.alert("Данные изменены");
        Emulator.command("OK");
        Emulator.waitFor(ServiceMenu.class);
        // Changing the data must keep the same token.
        assertEquals(token, AppConfig.sessionToken);

        Emulator.restart();
        Emulator.service(0);
        form = Emulator.waitFor(ProfileScreen.class);
        assertEquals("+79005551111", form.phoneField.getText());
        assertEquals(0, form.smsChoice.getSelectedIndex());
    }

    @Test
    public void shortNickAndCommaAreRefusedWithAnAlert() throws Exception {
        Emulator.start();
        ProfileScreen form = profileForm();
        String[][] cases = {{"ab", "pw1", "Ник должен состоять минимум из трех символов."},
            {",abc", "pw1", "Недопустимый символ ',' в имени или пароле"},
            {"abcd", "p,w", "Недопустимый символ ',' в имени или пароле"}};
        for (String[] c : cases) {
            Emulator.fill(form, form.nicknameField, c[0]);
            Emulator.fill(form, form.passwordField, c[1]);
            Emulator.command("ОК");
            Emulator.alert(c[2]);
            Emulator.command("OK");
            Emulator.shown(form);
        }
        // None of the refused cases may register, so no token is stored.
        assertNull(AppConfig.sessionToken);
    }

    @Test
    public void restoreNickGivesTheSeededUserHisToken() throws Exception {
        Emulator.start();
        Emulator.restore("Иван", "79001234567");
        Emulator.alert("Ник восстановлен");
        Emulator.command("OK");
        Emulator.waitFor(ServiceMenu.class);
        // The seeded token of Иван.
        assertEquals("8d3f6c2e-4b1a-4f7e-9c55-0a1b2c3d4e01", AppConfig.sessionToken);
        assertEquals("Иван", UserPrefs.getName());
        assertEquals("79001234567", UserPrefs.getPhone());
    }

    @Test
    public void informationPage() throws Exception {
        Emulator.start();
        Emulator.service(1);
        InfoScreen s = Emulator.waitFor(InfoScreen.class);
        assertEquals("Информация", s.getTitle());
        assertTrue(Emulator.texts(s), Emulator.texts(s).contains("Версия: 1.2|Дата сборки: 08.11.2008"));
        Emulator.command("Назад");
        Emulator.waitFor(ServiceMenu.class);
    }

    @Test
    public void httpChosenInSettingsIsKeptAndUsedByTheNextRequest() throws Exception {
        Emulator.start();
        Emulator.service(3);
        SettingsForm f = Emulator.waitFor(SettingsForm.class);
        Emulator.command("Назад");
        Emulator.waitFor(ServiceMenu.class);
        Emulator.pick(3);
        // Opening the settings a second time must show the same form.
        Emulator.shown(f);
        // DOWN moves focus to row 1, the connection type; Socket at index 0 is the default.
        Emulator.key(Canvas.DOWN);
        SelectionList list = (SelectionList) f.current.focusedItem;
        assertSame(f.current.item(1), list);
        assertEquals("Socket", list.getItemText(0));
        assertEquals(0, list.getSelectedIndex());
        choose(f, list, 1);
        Emulator.command("ОК");
        Emulator.waitFor(ServiceMenu.class);

        MenuMidlet m = (MenuMidlet) Emulator.restart();
        assertEquals("http", AppConfig.connectionType);
        Emulator.restore("Иван", "79001234567");
        Emulator.alert("Ник восстановлен");
        assertEquals("8d3f6c2e-4b1a-4f7e-9c55-0a1b2c3d4e01", AppConfig.sessionToken);
        // With http chosen, no socket connection is opened.
        assertNull(m.connection);
        Emulator.command("OK");
        Emulator.waitFor(ServiceMenu.class);
        Emulator.command("Назад");
        Emulator.waitFor(MainMenuScreen.class);
        Emulator.pick(2);
        ChatMenu chat = Emulator.waitFor(ChatMenu.class);
        // The name with «» and an apostrophe checks the decoding of the reply over http.
        assertTrue(Emulator.texts(chat), Emulator.texts(chat).contains("Анна: Кто читал «Д'Артаньяна»?"));
        Emulator.command("Написать");
        ItemForm form = (ItemForm) Emulator.waitFor(d -> "Сообщение в чат".equals(d.getTitle()), Emulator.TIMEOUT);
        Emulator.focus(form, form.current.item(3));
        Emulator.enter("Два\nслова");
        Emulator.command("Послать");
        Emulator.alert("Сообщение отправлено");
        List<String[]> sent = GameServerStub.all("chat");
        // Column 5 holds the message text; the newline must arrive unchanged.
        assertEquals("Два\nслова", sent.get(sent.size() - 1)[5]);
    }
}
