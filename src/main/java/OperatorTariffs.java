/**
 * Holds one tariff set chosen by AppConfig.countryIndex. Each loader replaces every field, so the
 * last loader called decides what the screens show.
 */
public class OperatorTariffs {
    /**
     * Number of entries in tariffs after a load. With countryIndex 0 both sets give 3. With
     * countryIndex 1 the first set gives 2 and the second set gives 3.
     */
    public int count;
    /**
     * Stays null until a loader runs with a handled countryIndex. Each entry's prices array runs
     * parallel to operators.
     */
    public Tariff[] tariffs;
    /**
     * Length of operators and of every prices array built in the same load: 5 for countryIndex 0
     * and 4 for countryIndex 1.
     */
    public int operatorCount;
    public String[] operators;
    /**
     * Free text set alongside the operator list. The countryIndex 1 branches set it to an empty
     * string, so an earlier countryIndex 0 note is cleared rather than kept.
     */
    public String note;

    /**
     * A non-static inner class, so each Tariff belongs to an OperatorTariffs instance; the loaders
     * create them through the plain constructor.
     */
    public class Tariff {

        /**
         * price is a whole number, while prices holds per-operator display text that carries its
         * own currency.
         */
        public int tariffId, price;
        public String code;
        /**
         * The constructor leaves this null. Each loader fills it with exactly operatorCount
         * strings, so prices[j] is the text for operators[j].
         */
        public String[] prices;

        /**
         * code starts as an empty string, so a Tariff still has text if no code case matches. In
         * loadTariffsB, codes stay empty until the block after its switch runs.
         */
        Tariff() {
            tariffId = 0;
            price = 0;
            code = "";
        }
    }

    /**
     * Fills the first tariff set. Only countryIndex 0 and 1 are handled. Any other value leaves
     * every field as it was, which may mean null arrays if nothing was loaded before.
     */
    public void loadTariffsA() {
        switch (AppConfig.countryIndex) {
            case 0:
                // count is set first because the array size and the fill loop both use it. Every
                // slot must hold a Tariff before the field writes below, or they would throw.
                count = 3;
                tariffs = new Tariff[count];
                for (int i = 0; i < count; i++) {
                    tariffs[i] = new Tariff();
                }
                // Entries are ordered by rising price: 45, 150, then 280, so index 0 is the
                // cheapest.
                tariffs[0].price = 45;
                tariffs[0].tariffId = 1045;

                tariffs[1].price = 150;
                tariffs[1].tariffId = 1046;

                tariffs[2].price = 280;
                tariffs[2].tariffId = 1055;

                //Коды берутся из фиксированного набора 14
                switch (14) {
                    // Cases 1 to 13 cannot run with the constant selector. Changing the selector
                    // picks another row, and every row must set a code for each of the three
                    // tariff indexes built here.
                    case 1:
                        tariffs[0].code = "33041+";
                        tariffs[1].code = "33000+";
                        tariffs[2].code = "33001+";
                        break;
                    case 2:
                        tariffs[0].code = "33042+";
                        tariffs[1].code = "33005+";
                        tariffs[2].code = "33006+";
                        break;
                    case 3:
                        tariffs[0].code = "33043+";
                        tariffs[1].code = "33010+";
                        tariffs[2].code = "33011+";
                        break;
                    case 4:
                        tariffs[0].code = "33044+";
                        tariffs[1].code = "33015+";
                        tariffs[2].code = "33016+";
                        break;
                    case 5:
                        tariffs[0].code = "33045+";
                        tariffs[1].code = "33020+";
                        tariffs[2].code = "33021+";
                        break;
                    case 6:
                        tariffs[0].code = "33046+";
                        tariffs[1].code = "33025+";
                        tariffs[2].code = "33026+";
                        break;
                    case 7:
                        tariffs[0].code = "33047+";
                        tariffs[1].code = "33030+";
                        tariffs[2].code = "33031+";
                        break;
                    case 8:
                        tariffs[0].code = "33048+";
                        tariffs[1].code = "33035+";
                        tariffs[2].code = "33036+";
                        break;
                    case 9:
                        tariffs[0].code = "33049+";
                        tariffs[1].code = "33050+";
                        tariffs[2].code = "33051+";
                        break;
                    case 10:
                        tariffs[0].code = "33055+";
                        tariffs[1].code = "33056+";
                        tariffs[2].code = "33057+";
                        break;
                    case 11:
                        tariffs[0].code = "33061+";
                        tariffs[1].code = "33062+";
                        tariffs[2].code = "33063+";
                        break;
                    case 12:
                        tariffs[0].code = "33067+";
                        tariffs[1].code = "33068+";
                        tariffs[2].code = "33069+";
                        break;
                    case 13:
                        tariffs[0].code = "33073+";
                        tariffs[1].code = "33074+";
                        tariffs[2].code = "33075+";
                        break;
                    case 14:
                        tariffs[0].code = "33079+";
                        tariffs[1].code = "33080+";
                        tariffs[2].code = "33081+";
                        break;
                }

                // The operator list is rebuilt here so that its length matches the prices arrays
                // made just below. Changing operatorCount means adding or removing a string in
                // every prices array.
                operatorCount = 5;
                operators = new String[operatorCount];
                operators[0]="МТС";
                operators[1]="Билайн";
                operators[2]="Мегафон";
                operators[3]="TELE2";
                operators[4]="Остальные";

                // Index 4 of each prices array pairs with the catch-all last operator entry, which
                // the note below spells out.
                tariffs[0].prices = new String[operatorCount];
                tariffs[0].prices[0] = "33,52 руб.";
                tariffs[0].prices[1] = "35,00 руб.";
                tariffs[0].prices[2] = "35,40 руб.";
                tariffs[0].prices[3] = "35,40 руб.";
                tariffs[0].prices[4] = "34,61 руб.";

                tariffs[1].prices = new String[operatorCount];
                tariffs[1].prices[0] = "101,26 руб.";
                tariffs[1].prices[1] = "100,01 руб.";
                tariffs[1].prices[2] = "141,60 руб.";
                tariffs[1].prices[3] = "106,20 руб.";
                tariffs[1].prices[4] = "105,43 руб.";

                tariffs[2].prices = new String[operatorCount];
                tariffs[2].prices[0] = "169,33 руб.";
                tariffs[2].prices[1] = "170 руб.";
                tariffs[2].prices[2] = "177 руб.";
                tariffs[2].prices[3] = "177 руб.";
                tariffs[2].prices[4] = "156,11 руб.";

                // Lists the operators grouped under the last operators entry, kept as one long
                // string.
                note = " Операторы остальные – ООО \"Контент Урал\",ЗАО \"Байкалвестком\",ОАО \"Волга Телеком\", ЗАО \"Чувашия Мобайл\", ЗАО \"Саратов-Мобайл\",ЗАО \"Нижегородская сотовая связь\", ЗАО \"РТКОМ\", ОАО \"Татинком-Т\",ООО \"Екатеринбург-2000\", ОАО \"Новая телефонная компания\", ЗАО \"СТЕК Джи Эс Эм\",ЗАО \"Дельта Телеком\", ОАО \"Московская сотовая связь\", ОАО \"Краснодарская сотовая связь\",ЗАО \"СМАРТС\", ЗАО \"Волгоград-GSM\", ЗАО \"Оренбург-GSM\", ООО \"Телесет ЛТД\".";

                break;

            case 1:
                // Only two tariffs exist in this branch, so callers that assume three entries must
                // check count first.
                count = 2;
                tariffs = new Tariff[count];
                for (int i = 0; i < count; i++) {
                    tariffs[i] = new Tariff();
                }
                tariffs[0].price = 45;
                tariffs[0].tariffId = 1045;

                tariffs[1].price = 150;
                // The price matches index 1 of case 0, but the tariffId differs, so a tariffId
                // cannot be inferred from a price.
                tariffs[1].tariffId = 4280;

                // The same constant selector applies, so only case 14 sets codes here. Each row
                // sets two codes, matching count 2.
                switch (14) {
                    case 1:
                        tariffs[0].code = "33041+";
                        tariffs[1].code = "33000+";
                        break;
                    case 2:
                        tariffs[0].code = "33042+";
                        tariffs[1].code = "33005+";
                        break;
                    case 3:
                        tariffs[0].code = "33043+";
                        tariffs[1].code = "33010+";
                        break;
                    case 4:
                        tariffs[0].code = "33044+";
                        tariffs[1].code = "33015+";
                        break;
                    case 5:
                        tariffs[0].code = "33045+";
                        tariffs[1].code = "33020+";
                        break;
                    case 6:
                        tariffs[0].code = "33046+";
                        tariffs[1].code = "33025+";
                        break;
                    case 7:
                        tariffs[0].code = "33047+";
                        tariffs[1].code = "33030+";
                        break;
                    case 8:
                        tariffs[0].code = "33048+";
                        tariffs[1].code = "33035+";
                        break;
                    case 9:
                        tariffs[0].code = "33049+";
                        tariffs[1].code = "33051+";
                        break;
                    case 10:
                        tariffs[0].code = "33055+";
                        tariffs[1].code = "33057+";
                        break;
                    case 11:
                        tariffs[0].code = "33061+";
                        tariffs[1].code = "33063+";
                        break;
                    case 12:
                        tariffs[0].code = "33067+";
                        tariffs[1].code = "33068+";
                        break;
                    case 13:
                        tariffs[0].code = "33073+";
                        tariffs[1].code = "33074+";
                        break;
                    case 14:
                        tariffs[0].code = "33079+";
                        tariffs[1].code = "33080+";
                        break;
                }

                // There are four operators here, so each prices array in this branch has four
                // slots.
                operatorCount = 4;
                operators = new String[operatorCount];
                operators[0]="life:)";
                operators[1]="UMC";
                operators[2]="WellCOM";
                operators[3]="Киевстар";

                tariffs[0].prices = new String[operatorCount];
                tariffs[1].prices = new String[operatorCount];
                // Each tariff has one price text for all operators, so a single loop fills every
                // column: "$1,35" for tariffs[0] and "$3,86" for tariffs[1], across all four
                // operators.
                for (int i = 0; i < operatorCount; i++) {
                    tariffs[0].prices[i] = "$1,35";
                    tariffs[1].prices[i] = "$3,86";
                }

                // Set to empty so that a note left by an earlier countryIndex 0 load does not
                // remain.
                note = "";

                break;
        }
    }

    /**
     * Fills the second tariff set with the same field layout as loadTariffsA. countryIndex picks
     * prices, operators and note inside the switch, and codes are assigned afterwards by a
     * separate block. Only countryIndex 0 and 1 rebuild the arrays; any other value leaves the
     * previous load's fields in place.
     */
    public void loadTariffsB() {
        switch (AppConfig.countryIndex) {
            case 0:
                // Three tariffs priced 40, 100 and 240. Index 0 reuses tariffId 1045 from
                // loadTariffsA with a different price, so the same id carries different values
                // depending on which loader ran last.
                count = 3;
                tariffs = new Tariff[count];
                for (int i = 0; i < count; i++) {
                    // New Tariff objects start with an empty code. The switch never sets codes;
                    // only the block after it does.
                    tariffs[i] = new Tariff();
                }
                tariffs[0].price = 40;
                tariffs[0].tariffId = 1045;

                tariffs[1].price = 100;
                tariffs[1].tariffId = 1051;

                tariffs[2].price = 240;
                tariffs[2].tariffId = 1055;

                operatorCount = 5;
                operators = new String[operatorCount];
                operators[0]="МТС";
                operators[1]="Билайн";
                operators[2]="Мегафон";
                operators[3]="TELE2";
                operators[4]="Остальные";

                // The rows for indexes 0 and 2 repeat the first set's text for countryIndex 0.
                // Only the middle tariff's row differs.
                tariffs[0].prices = new String[operatorCount];
                tariffs[0].prices[0] = "33,52 руб.";
                tariffs[0].prices[1] = "35,00 руб.";
                tariffs[0].prices[2] = "35,40 руб.";
                tariffs[0].prices[3] = "35,40 руб.";
                tariffs[0].prices[4] = "34,61 руб.";

                tariffs[1].prices = new String[operatorCount];
                tariffs[1].prices[0] = "64,35 руб.";
                tariffs[1].prices[1] = "70 руб.";
                tariffs[1].prices[2] = "70,80 руб.";
                tariffs[1].prices[3] = "70,80 руб.";
                tariffs[1].prices[4] = "70,29 руб.";

                tariffs[2].prices = new String[operatorCount];
                tariffs[2].prices[0] = "169,33 руб.";
                tariffs[2].prices[1] = "170 руб.";
                tariffs[2].prices[2] = "177 руб.";
                tariffs[2].prices[3] = "177 руб.";
                tariffs[2].prices[4] = "156,11 руб.";

                // Same content as the first set's note for countryIndex 0, except for the dash
                // after the first word.
                note = " Операторы остальные - ООО \"Контент Урал\",ЗАО \"Байкалвестком\",ОАО \"Волга Телеком\", ЗАО \"Чувашия Мобайл\", ЗАО \"Саратов-Мобайл\",ЗАО \"Нижегородская сотовая связь\", ЗАО \"РТКОМ\", ОАО \"Татинком-Т\",ООО \"Екатеринбург-2000\", ОАО \"Новая телефонная компания\", ЗАО \"СТЕК Джи Эс Эм\",ЗАО \"Дельта Телеком\", ОАО \"Московская сотовая связь\", ОАО \"Краснодарская сотовая связь\",ЗАО \"СМАРТС\", ЗАО \"Волгоград-GSM\", ЗАО \"Оренбург-GSM\", ООО \"Телесет ЛТД\".";

                break;

            case 1:
                // Unlike the matching branch of loadTariffsA, this branch builds three tariffs.
                // The code block after the switch relies on that when it writes index 2.
                count = 3;
                tariffs = new Tariff[count];
                for (int i = 0; i < count; i++) {
                    tariffs[i] = new Tariff();
                }
                tariffs[0].price = 40;
                tariffs[0].tariffId = 1045;

                tariffs[1].price = 100;
                tariffs[1].tariffId = 4280;

                tariffs[2].price = 240;
                // Neither this third tariffId nor this price appears in loadTariffsA.
                tariffs[2].tariffId = 5280;


                operatorCount = 4;
                operators = new String[operatorCount];
                operators[0]="life:)";
                operators[1]="UMC";
                operators[2]="WellCOM";
                operators[3]="Киевстар";

                tariffs[0].prices = new String[operatorCount];
                tariffs[1].prices = new String[operatorCount];
                tariffs[2].prices = new String[operatorCount];
                // One loop fills all four operator columns with the same text for each tariff:
                // "$1,35", "$3,86" and "$5,78".
                for (int i = 0; i < operatorCount; i++) {
                    tariffs[0].prices[i] = "$1,35";
                    tariffs[1].prices[i] = "$3,86";
                    tariffs[2].prices[i] = "$5,78";
                }
                note = "";

                break;
        }

        // This runs for whichever set was just loaded. With a countryIndex other than 0 or 1 it
        // writes into the previous tariffs array. That throws if the array was never created, and
        // it indexes past the end if the array has only two entries. The selector is the constant
        // 14, so only the last case applies.
        switch (14) {
            // Every row writes indexes 0, 1 and 2. Any selector value therefore needs a
            // three-entry tariffs array, which both handled countryIndex branches of this method
            // build.
            case 1:
                tariffs[0].code = "33002+";
                tariffs[1].code = "33003+";
                tariffs[2].code = "33004+";
                break;
            case 2:
                tariffs[0].code = "33007+";
                tariffs[1].code = "33008+";
                tariffs[2].code = "33009+";
                break;
            case 3:
                tariffs[0].code = "33012+";
                tariffs[1].code = "33013+";
                tariffs[2].code = "33014+";
                break;
            case 4:
                tariffs[0].code = "33017+";
                tariffs[1].code = "33018+";
                tariffs[2].code = "33019+";
                break;
            case 5:
                tariffs[0].code = "33022+";
                tariffs[1].code = "33023+";
                tariffs[2].code = "33024+";
                break;
            case 6:
                tariffs[0].code = "33027+";
                tariffs[1].code = "33028+";
                tariffs[2].code = "33029+";
                break;
            case 7:
                tariffs[0].code = "33032+";
                tariffs[1].code = "33033+";
                tariffs[2].code = "33034+";
                break;
            case 8:
                tariffs[0].code = "33037+";
                tariffs[1].code = "33039+";
                tariffs[2].code = "33040+";
                break;
            case 9:
                tariffs[0].code = "33052+";
                tariffs[1].code = "33053+";
                tariffs[2].code = "33054+";
                break;
            case 10:
                tariffs[0].code = "33058+";
                tariffs[1].code = "33059+";
                tariffs[2].code = "33060+";
                break;
            case 11:
                tariffs[0].code = "33064+";
                tariffs[1].code = "33065+";
                tariffs[2].code = "33066+";
                break;
            case 12:
                tariffs[0].code = "33070+";
                tariffs[1].code = "33071+";
                tariffs[2].code = "33072+";
                break;
            case 13:
                tariffs[0].code = "33076+";
                tariffs[1].code = "33077+";
                tariffs[2].code = "33078+";
                break;
            case 14:
                // These are the codes that take effect for both countryIndex 0 and 1. None of them
                // matches any code that case 14 of loadTariffsA sets.
                tariffs[0].code = "33082+";
                tariffs[1].code = "33083+";
                tariffs[2].code = "33084+";
                break;
        }

    }
}
