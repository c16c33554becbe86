import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

/** Jobs 12 and 13: the help browser's nested lists and pages, and Выход closing the connection. */
public class HelpExitTest {

    @Test
    public void helpOpensNestedPagesAndBackReturnsToParentLists() throws Exception {
        Emulator.start();
        Emulator.waitFor(MainMenuScreen.class);
        // Row 5 opens help; its row 1 is the roles list, whose row 6 is Гуляка.
        Emulator.pick(5);
        list("Помощь");
        Emulator.pick(1);
        list("Роли/персонажи");
        Emulator.pick(6);
        HelpMenu page = Emulator.waitFor(HelpMenu.class);
        assertEquals("Гуляка", page.getTitle());
        assertTrue(((InfoItem) page.current.item(0)).getText().startsWith("Безобидный любитель выпить."));
        Emulator.command("Назад");
        list("Роли/персонажи");
        Emulator.command("Назад");
        list("Помощь");
        Emulator.command("Назад");
        Emulator.waitFor(MainMenuScreen.class);
    }

    @Test
    public void exitDestroysMidletAndClosesConnection() throws Exception {
        MenuMidlet midlet = (MenuMidlet) Emulator.start();
        Emulator.waitFor(MainMenuScreen.class);
        Emulator.pick(2);
        Emulator.waitFor(ChatMenu.class);
        ServerConnection connection = midlet.connection;
        // available() succeeds only on an open stream; after exit the same call must throw.
        assertEquals(0, connection.input.available());
        Emulator.command("Назад");
        Emulator.waitFor(MainMenuScreen.class);
        // Row 7 is the last of the 8 rows, Выход.
        Emulator.focus(7);
        Emulator.command("Выбрать");
        assertNotSame(midlet, Emulator.midlet());
        try {
            connection.input.available();
            fail("connection still open");
        } catch (IOException e) {
        }
    }

    private static void list(String title) throws Exception {
        // MainMenuScreen is excluded because it is a ChoiceScreen too.
        Emulator.waitFor(d -> d instanceof ChoiceScreen && !(d instanceof MainMenuScreen) && title.equals(((ChoiceScreen) d).getTitle()), Emulator.TIMEOUT);
    }
}
