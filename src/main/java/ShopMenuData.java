/**
 * Fills a menu model for three shop views: the full shop list, a shorter personal list, and an
 * equipment category list that depends on a token balance. Each loader replaces entries and count
 * with fresh MenuEntry objects, giving each a title, a numeric code and usually a list of Element
 * label/value pairs. Across all loaders the values pair with labels the same way: Остаток 1,
 * Купить 2, Активировать 3, Информация 4, Отправить 5.
 */
public class ShopMenuData {

    /**
     * Replaced as a whole by each loader; after any load, count equals entries.length.
     */
    public MenuEntry[] entries;
    public int count;

    /**
     * Adds nothing to ListData; the loaders set its title, code, elementCount and elements fields.
     */
    public static class MenuEntry extends ListData {
    }

    public void loadShop() {
        // Starts at -1 and is incremented before each block, so the five blocks fill indexes 0 to
        // 4; a smaller count would overflow the array and a larger one would leave untitled
        // entries.
        int index = -1;
        count = 5;
        entries = new MenuEntry[count];
        // Every slot gets an object before the blocks run, so each block can set fields directly.
        for (int i = 0; i < count; i++) {
            entries[i] = new MenuEntry();
        }

        index++;
        {
            entries[index].title = "Лиры";
            // The shop codes are 7, 0, 2, 8 and 1; 1 and 7 are also the two packageKind values for
            // which SmsSendForm's constructor loads tariffs.
            entries[index].code = 7;
            entries[index].elementCount = 3;
            entries[index].elements = new Element[3];
            for (int i = 0; i < 3; i++) {
                entries[index].elements[i] = new Element();
            }
            entries[index].elements[0].label = "Остаток";
            entries[index].elements[0].value = "1";
            entries[index].elements[1].label = "Купить";
            entries[index].elements[1].value = "2";
            entries[index].elements[2].label = "Информация";
            entries[index].elements[2].value = "4";
        }

        index++;
        {
            entries[index].title = "Снаряжение";
            entries[index].code = 0;
            // This entry has no actions: elementCount is 0 and the array is null, so code that
            // walks elements by elementCount sees none.
            entries[index].elementCount = 0;
            entries[index].elements = null;
        }

        index++;
        {
            // Same layout as the Лиры entry, except that Активировать (3) replaces Купить (2).
            entries[index].title = "SMS Уведомления";
            entries[index].code = 2;
            entries[index].elementCount = 3;
            entries[index].elements = new Element[3];
            for (int i = 0; i < 3; i++) {
                entries[index].elements[i] = new Element();
            }
            entries[index].elements[0].label = "Остаток";
            entries[index].elements[0].value = "1";
            entries[index].elements[1].label = "Активировать";
            entries[index].elements[1].value = "3";
            entries[index].elements[2].label = "Информация";
            entries[index].elements[2].value = "4";
        }

        index++;
        {
            entries[index].title = "Телеграф";
            entries[index].code = 8;
            entries[index].elementCount = 4;
            // Sized from elementCount rather than a literal, so the array length and count stay
            // equal at four.
            entries[index].elements = new Element[entries[index].elementCount];
            for (int i = 0; i < entries[index].elementCount; i++) {
                entries[index].elements[i] = new Element();
            }
            entries[index].elements[0].label = "Остаток";
            entries[index].elements[0].value = "1";
            entries[index].elements[1].label = "Активировать";
            entries[index].elements[1].value = "3";
            entries[index].elements[2].label = "Отправить";
            entries[index].elements[2].value = "5";
            entries[index].elements[3].label = "Информация";
            entries[index].elements[3].value = "4";
        }

        index++;
        {
            // The same three elements as the Лиры entry, under code 1.
            entries[index].title = "Жетоны";
            entries[index].code = 1;
            entries[index].elementCount = 3;
            entries[index].elements = new Element[3];
            for (int i = 0; i < 3; i++) {
                entries[index].elements[i] = new Element();
            }
            entries[index].elements[0].label = "Остаток";
            entries[index].elements[0].value = "1";
            entries[index].elements[1].label = "Купить";
            entries[index].elements[1].value = "2";
            entries[index].elements[2].label = "Информация";
            entries[index].elements[2].value = "4";
        }
    }

    public void loadPersonal() {
        // Same index pattern as loadShop with two blocks, filling indexes 0 and 1.
        int index = -1;
        count = 2;
        entries = new MenuEntry[count];
        for (int i = 0; i < count; i++) {
            entries[i] = new MenuEntry();
        }

        index++;
        {
            entries[index].title = "Лиры";
            entries[index].code = 7;
            entries[index].elementCount = 3;
            entries[index].elements = new Element[3];
            for (int i = 0; i < 3; i++) {
                entries[index].elements[i] = new Element();
            }
            entries[index].elements[0].label = "Остаток";
            entries[index].elements[1].label = "Купить";
            entries[index].elements[2].label = "Информация";

            // Values are assigned after the labels here, but the pairs match the Лиры entry in
            // loadShop.
            entries[index].elements[0].value = "1";
            entries[index].elements[1].value = "2";
            entries[index].elements[2].value = "4";
        }

        index++;
        {
            // Unlike the shop's Телеграф entry, this one offers only Отправить and Информация,
            // without Остаток or Активировать.
            entries[index].title = "Телеграф";
            entries[index].code = 8;
            entries[index].elementCount = 2;
            entries[index].elements = new Element[2];
            for (int i = 0; i < 2; i++) {
                entries[index].elements[i] = new Element();
            }
            entries[index].elements[0].label = "Отправить";
            entries[index].elements[1].label = "Информация";

            entries[index].elements[0].value = "5";
            entries[index].elements[1].value = "4";
        }
    }

    /**
     * Builds four equipment entries with codes 3 to 6. With tokenBalance 1 or more, each gets
     * Остаток, Активировать and Информация; with 0 or a negative balance, titles and codes are set
     * but elementCount and elements are left as a new MenuEntry has them.
     */
    public void loadCategory(int tokenBalance) {
        count = 4;
        entries = new MenuEntry[count];
        for (int i = 0; i < count; i++) {
            entries[i] = new MenuEntry();
        }

        entries[0].title = "Бронежилет";
        entries[0].code = 3;
        // The same balance test guards each of the four entries, so either all four get actions or
        // none do.
        if (tokenBalance > 0) {
            entries[0].elementCount = 3;
            entries[0].elements = new Element[3];
            for (int i = 0; i < 3; i++) {
                entries[0].elements[i] = new Element();
            }
            entries[0].elements[0].label = "Остаток";
            entries[0].elements[1].label = "Активировать";
            entries[0].elements[2].label = "Информация";
            entries[0].elements[0].value = "1";
            entries[0].elements[1].value = "3";
            entries[0].elements[2].value = "4";
        }

        entries[1].title = "Рация";
        entries[1].code = 4;
        if (tokenBalance > 0) {
            entries[1].elementCount = 3;
            entries[1].elements = new Element[3];
            for (int i = 0; i < 3; i++) {
                entries[1].elements[i] = new Element();
            }
            entries[1].elements[0].label = "Остаток";
            entries[1].elements[1].label = "Активировать";
            entries[1].elements[2].label = "Информация";
            entries[1].elements[0].value = "1";
            entries[1].elements[1].value = "3";
            entries[1].elements[2].value = "4";
        }

        entries[2].title = "Значок";
        entries[2].code = 5;
        if (tokenBalance > 0) {
            entries[2].elementCount = 3;
            entries[2].elements = new Element[3];
            for (int i = 0; i < 3; i++) {
                entries[2].elements[i] = new Element();
            }
            entries[2].elements[0].label = "Остаток";
            entries[2].elements[1].label = "Активировать";
            entries[2].elements[2].label = "Информация";
            entries[2].elements[0].value = "1";
            entries[2].elements[1].value = "3";
            entries[2].elements[2].value = "4";
        }

        entries[3].title = "Аптечка";
        entries[3].code = 6;
        if (tokenBalance > 0) {
            entries[3].elementCount = 3;
            entries[3].elements = new Element[3];
            for (int i = 0; i < 3; i++) {
                entries[3].elements[i] = new Element();
            }
            entries[3].elements[0].label = "Остаток";
            entries[3].elements[1].label = "Активировать";
            entries[3].elements[2].label = "Информация";
            entries[3].elements[0].value = "1";
            entries[3].elements[1].value = "3";
            entries[3].elements[2].value = "4";
        }
    }
}
