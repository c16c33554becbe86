/*
 * Builds a two-level help browser for the game on a J2ME display: a top list, four sub-lists and
 * many text pages, switched in response to OK and Back commands. Each list is a new ChoiceScreen
 * built on every visit, while every text page is drawn onto this form itself after its old items
 * are cleared. One integer, screenId, records which screen is current. Each show method sets it as
 * its last step, and commandAction reads it to pick the parent screen on Back or, on OK, which
 * list's selected index to decode. open() has to run first, because it builds the top list that
 * the OK branch for screen 0 reads.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Acts both as the page that shows help text and as the single listener for its own commands and
 * for every list it creates, so all navigation goes through commandAction.
 */
public class HelpMenu extends ItemForm
        implements CommandListener {

    /**
     * Gives access to the shared display, used to switch the visible screen, and to mainScreen,
     * which is where Back from the top help list leads.
     */
    private final MenuMidlet midlet;

    /**
     * One instance is shared by all lists as both their select command and their explicit OK
     * command. commandAction does not compare against it: any command that is not backCommand is
     * handled as OK.
     */
    private Command okCommand = new Command("ОК", Command.OK, 8);
    /**
     * Added to this form and to every list and compared by reference in commandAction. Its meaning
     * depends entirely on screenId at the moment it arrives.
     */
    private Command backCommand = new Command("Назад", Command.BACK, 8);

    /**
     * Navigation state. The ids 0, 1, 11, 12 and 24 mean a list is showing, and the other ids set
     * below mean a text page on this form. It starts at 0, so before open() runs, Back behaves as
     * if the top list were current.
     */
    private int screenId = 0;

    /**
     * Each field is replaced by a new ChoiceScreen every time its show method runs, so a list's
     * selection is not kept between visits. The OK branch reads only the field that matches the
     * current screenId.
     */
    public ChoiceScreen rolesList, mainHelpList, gameDescList, gameScreensList, conceptsList;

    /**
     * The form starts with the title "Помощь" and carries only backCommand. Text pages drawn on it
     * therefore offer only Back, and OK can only come from the lists.
     */
    public HelpMenu(MenuMidlet midlet) {
        super("Помощь", Theme.logoStyle);
        this.midlet = midlet;
        // Registering here means Back pressed on any text page reaches commandAction with the form
        // as the Displayable.
        setCommandListener(this);
        addCommand(backCommand);
    }

    /**
     * Always restarts at the top list, whatever screen was left open last time, because
     * showMainHelp rebuilds the list and resets screenId to 0.
     */
    public void open() {
        showMainHelp();
    }


    /**
     * The order of the append3 calls fixes the indices that commandAction decodes for screen 0.
     * For example, "Цель игры" is the third item, so index 2 calls showGoalInfo. Inserting or
     * reordering items here means updating that switch as well.
     */
    private void showMainHelp() {
        // Empties the form so no text from a previous page stays on it while the list is current.
        clearItems();
        mainHelpList = new ChoiceScreen("Помощь", 3, Theme.logoStyle);
        mainHelpList.append3("Основные понятия", null, Theme.itemStyle);
        mainHelpList.append3("Роли/персонажи", null, Theme.itemStyle);
        mainHelpList.append3("Цель игры", null, Theme.itemStyle);
        mainHelpList.append3("Описание игры", null, Theme.itemStyle);
        mainHelpList.append3("Начисление очков", null, Theme.itemStyle);
        mainHelpList.append3("Игровые экраны", null, Theme.itemStyle);
        // Choosing an item then fires okCommand, so selecting an item and pressing OK both take
        // the same path in commandAction.
        mainHelpList.setSelectCommand(okCommand);
        mainHelpList.addCommand(okCommand);
        mainHelpList.addCommand(backCommand);
        // Without this listener, selections on the new list would never reach commandAction.
        mainHelpList.setCommandListener(this);
        // The list replaces whatever was shown, including the form that commandAction made current
        // a moment before.
        midlet.display.setCurrent(mainHelpList);
        // With id 0, Back leaves help entirely through goToMainScreen.
        screenId = 0;
    }

    /**
     * Six items, indices 0 to 5, which the OK branch for id 12 maps to the concept pages in the
     * same order.
     */
    private void showConcepts() {
        clearItems();
        conceptsList = new ChoiceScreen("Основные понятия", 3, Theme.logoStyle);
        conceptsList.append3("Роль", null, Theme.itemStyle);
        conceptsList.append3("Игровой день", null, Theme.itemStyle);
        conceptsList.append3("Игровая ночь", null, Theme.itemStyle);
        conceptsList.append3("Суд Линча", null, Theme.itemStyle);
        conceptsList.append3("Чат", null, Theme.itemStyle);
        conceptsList.append3("Особенности", null, Theme.itemStyle);
        conceptsList.setSelectCommand(okCommand);
        conceptsList.addCommand(okCommand);
        conceptsList.addCommand(backCommand);
        conceptsList.setCommandListener(this);
        midlet.display.setCurrent(conceptsList);
        // Back from id 12 returns to the top list. Back from any concept page (13 to 17 and 19)
        // lands here.
        screenId = 12;  //HELP_CONCEPT
    }

    /**
     * Eight items, indices 0 to 7, matched one-for-one by the id 1 switch in commandAction. This
     * list uses iconStyle where the other lists use itemStyle.
     */
    private void showRolesMenu() {
        clearItems();
        rolesList = new ChoiceScreen("Роли/персонажи", 3, Theme.logoStyle);
        rolesList.append3("Получение роли", null, Theme.iconStyle);
        rolesList.append3("Мирные жители", null, Theme.iconStyle);
        rolesList.append3("Мафия", null, Theme.iconStyle);
        rolesList.append3("Комиссар", null, Theme.iconStyle);
        rolesList.append3("Маньяк", null, Theme.iconStyle);
        rolesList.append3("Доктор", null, Theme.iconStyle);
        rolesList.append3("Гуляка", null, Theme.iconStyle);
        rolesList.append3("Коп", null, Theme.iconStyle);
        rolesList.setSelectCommand(okCommand);
        rolesList.addCommand(okCommand);
        rolesList.addCommand(backCommand);
        rolesList.setCommandListener(this);
        midlet.display.setCurrent(rolesList);
        // Back from id 1 goes to the top list. The role pages 5 to 9, 20, 27 and 28 return here.
        screenId = 1;   //HELP_ROLES
    }

    /**
     * Four items mapped by the id 11 switch: 0 to the intro page, 1 to start, 2 to game process, 3
     * to win conditions.
     */
    private void showGameDescMenu() {
        clearItems();
        gameDescList = new ChoiceScreen("Описание игры", 3, Theme.logoStyle);
        gameDescList.append3("Вступление", null, Theme.itemStyle);
        gameDescList.append3("Запуск", null, Theme.itemStyle);
        gameDescList.append3("Процесс игры", null, Theme.itemStyle);
        gameDescList.append3("Условия победы", null, Theme.itemStyle);
        gameDescList.setSelectCommand(okCommand);
        gameDescList.addCommand(okCommand);
        gameDescList.addCommand(backCommand);
        gameDescList.setCommandListener(this);
        midlet.display.setCurrent(gameDescList);
        // Back from id 11 goes to the top list. Its pages 23, 22, 2 and 3 return here.
        screenId = 11;  //HELP_GAME_DESCRIPTION
    }

    /**
     * Four items mapped by the id 24 switch to the main menu, game menu, shop and equipment pages.
     */
    private void showGameScreensMenu() {
        clearItems();
        gameScreensList = new ChoiceScreen("Игровые экраны", 3, Theme.logoStyle);
        gameScreensList.append3("Основное меню", null, Theme.itemStyle);
        gameScreensList.append3("Игровое меню", null, Theme.itemStyle);
        gameScreensList.append3("Магазин", null, Theme.itemStyle);
        gameScreensList.append3("Снаряжение", null, Theme.itemStyle);
        gameScreensList.setSelectCommand(okCommand);
        gameScreensList.addCommand(okCommand);
        gameScreensList.addCommand(backCommand);
        gameScreensList.setCommandListener(this);
        midlet.display.setCurrent(gameScreensList);
        // Back from id 24 goes to the top list. Pages 25, 26, 29 and 30 return here.
        screenId = 24;  //HELP_GAME_SCREENS
    }


    /**
     * Text pages reuse this form: clear it, retitle it, add text and set the id. They never call
     * setCurrent themselves, because commandAction has already made the form current before
     * dispatching here.
     */
    private void showRoleInfo() {
        clearItems();
        // Replaces the form's title, so after any page has been shown the form no longer carries
        // its initial title.
        setTitle("Роль");
        addText(
                " Роль - это то, кем Вы будете в городе. У каждой роли есть строго определенный, присущий только ей, набор игровых действий. Для каждой роли есть определенные рекомендации: например, комиссару и доктору лучше не выдавать себя, а членам мафиозного клана не стоит сразу же запугивать всех жителей расправой, т.к. это мгновенно раскроет их роль. Мирным жителям полезно будет объединиться и согласованно действовать против кого-нибудь на суде Линча. Но следует помнить, что за маской мирного жителя может скрываться злодей."
        );
        // Id 13 belongs to the concepts group, so Back leads to showConcepts.
        screenId = 13;  //HELP_ROLE_INFO
    }

    private void showGameDayInfo() {
        clearItems();
        setTitle("Игровой день");
        addText(
                " Период времени, отведенный на общение и принятие решений. За это время игрок должен сделать все доступные ему ходы. Абсолютно все горожане участвуют в суде Линча, дополнительно мафия решает, кого им убить; маньяк днем выслеживает и определяет жертву; а доктор ходит по улицам и решает, кого же ему вылечить ночью. Пока текущий игровой день не сменился, жертву можно изменить."
        );
        // Back from 14 returns to the concepts list.
        screenId = 14;  //HELP_GAME_DAY_INFO
    }

    private void showNightInfo() {
        clearItems();
        setTitle("Игровая ночь");
        addText(
                " Момент смены одного игрового дня на другой. Ночью происходит суд Линча , выполняются заказы комиссара, мафии, маньяка и доктора."
        );
        // Id 15 is in the concepts Back group.
        screenId = 15;  //HELP_NIGHT_INFO
    }

    private void showCourtInfo() {
        clearItems();
        setTitle("Суд Линча");
        addText(
                " Это ежедневное голосование, проводимое между всеми жителями города. Мирные жители пытаются вычислить и осудить мафию, мафия же пытается оклеветать и подставить мирного. Игрок, получивший наибольшее количество голосов, линчуется  следующей ночью и выбывает из игры. На утро в новостях появляется некролог о нем, и всем становится известна его роль."
        );
        // Example path: the concepts list with index 3 leads here and sets 16, and Back with 16
        // calls showConcepts again.
        screenId = 16;  //HELP_COURT_INFO
    }

    private void showChatInfo() {
        clearItems();
        setTitle("Чат");
        addText(
                " Чат необходим для общения игроков.\nВ игре предусмотрено три чата: основной, мафиозный и приватный.\n Основной чат доступен всем игрокам, мафиозный - только мафии.\nВ приватном чате можно отправлять сообщения отдельному игроку.\nВыбывшие игроки могут только следить за новостями и общим чатом."
        );
        // Id 17 is in the concepts Back group.
        screenId = 17;  //HELP_CHAT_INFO
    }

    private void showCharacterInfo() {
        clearItems();
        setTitle("Особенности");
        addText(
                " Те, кто уже играл в Мафию по классическим правилам, заметят отличие от данных. В мобильной версии правил днем от игроков принимаются заказы на действия, а непосредственно игровые действия выполняются ночью. Это означает, что действие, производимое игроком (убить, лечить, выстрелить и так далее), выполняется не сию минуту, а случится ночью, в момент смены игрового дня.\n Ночью порядок действий таков: сначала осуществляется суд Линча, затем убийство мафией, комиссаром и маньяком. Причем, если мафия, комиссар или маньяк выбрали одну и ту же жертву, то неизвестно заранее, от чьих рук она умрет: его участь будет решена случайным образом. Доктор может вылечить ото всех убийств, кроме суда Линча."
        );
        // The concepts Back group also lists 19, so this page returns to the concepts list.
        screenId = 19;  //HELP_CHARACTER_INFO
    }

    private void showRoleGetting() {
        clearItems();
        setTitle("Получение роли");
        addText(
                " Роли распределяются случайным образом при старте игры, поэтому заранее абсолютно неизвестно кто есть кто в городе."
        );
        // Index 0 of the roles list leads here, and id 20 sends Back to showRolesMenu.
        screenId = 20;  //HELP_ROLE_GETTING
    }

    private void showPeacefulInfo() {
        clearItems();
        setTitle("Мирные жители");
        addText(
                " Это обычные люди, живущие в городе. Днем мирные общаются в чате: ищут виновных, отстаивают свое честное имя и решают, кого же вечером казнить на суде Линча. К концу дня мирный житель должен определиться, за кого отдать голос на суде."
        );
        // Id 5 is grouped with the other role pages for Back.
        screenId = 5;   //HELP_PEACEFUL_INFO
    }

    private void showMafiaInfo() {
        clearItems();
        setTitle("Мафия");
        addText(
                " Днем мафиози обсуждают свои коварные планы в мафиозном чате, а также участвуют в суде Линча наравне с мирными жителями. Жертва мафии выбирается большинством голосов (и зависит от рейтинга мафиози) и, по результатам голосования, будет устранена следующей ночью. Мафия знает друг друга как в лицо, так и по имени, что существенно облегчает их дело."
        );
        // Roles index 2 leads here, and Back with 6 returns to the roles list.
        screenId = 6;  //HELP_MAFIA_INFO
    }

    private void showCommissarInfo() {
        clearItems();
        setTitle("Комиссар");
        addText(
                " Днем комиссар старается вести себя как обычный житель и участвует в суде Линча. Также в течение игрового дня комиссар может подать заявку либо на проверку роли одного любого горожанина, либо на выстрел в игрока. Заявленное комиссаром действие (проверка или выстрел) будет выполнено следующей ночью."
        );
        // Id 7 returns to the roles list on Back.
        screenId = 7;   //HELP_COMMISSAR_INFO
    }

    private void showManiacInfo() {
        clearItems();
        setTitle("Маньяк");
        addText(
                " Нейтральный персонаж. Ночью выходит в город искать жертву, которой может оказаться любой житель города, а днем участвует в суде Линча. Маньяк появляется в играх с количеством человек больше 8-ми."
        );
        // Id 8 returns to the roles list on Back.
        screenId = 8;   //HELP_MANIAC_INFO
    }

    private void showDoctorInfo() {
        clearItems();
        setTitle("Доктор");
        addText(
                " Днем доктор общается с другими горожанами и пытается, как и все мирные, вывести мафию на чистую воду. Но ночью выходит лечить и может спасти кого-то от смертельной раны. Так как роли игроков он не знает, то может вылечить как мирного от мафиозной пули, так и мафиози от пули комиссара. От суда Линча доктор не лечит."
        );
        // Id 9 returns to the roles list on Back.
        screenId = 9;   //HELP_DOCTOR_INFO
    }

    private void showHoodlumInfo() {
        clearItems();
        setTitle("Гуляка");
        // Unlike the other pages, the text is passed on one line without a leading space. addText
        // is called the same way.
        addText("Безобидный любитель выпить. Днем присматривает подходящего товарища, с которым всю ночь будет выпивать в местном баре. Так как баров много, то этой ночью их не обнаружит ни мафия, ни маньяк, ни комиссар (однако суд Линча не знает преград). За ночь напиваются так, что утром друг друга не помнят. Если игрок, приглашенный гулякой, не мирный житель, то все его заявки на выполнение действия ночью не учитываются (кроме голосования в суде Линча)");
        // Roles index 6 leads here, and 27 is listed in the roles Back group.
        screenId = 27;   //HELP_HOODLUM_INFO
    }

    private void showCopInfo() {
        clearItems();
        setTitle("Коп");
        addText("Помощник местного комиссара. Только недавно окончил академию, поэтому стрелять еще не умеет, но проверять роли других игроков может. Коп и комиссар знают друг друга в лицо, однако не видят результаты проверки игроков друг у друга.");
        // Roles index 7 leads here, and 28 returns Back to the roles list.
        screenId = 28;   //HELP_COP_INFO
    }

    /**
     * Reached directly from the top list (index 2) with no sub-list in between.
     */
    private void showGoalInfo() {
        clearItems();
        setTitle("Цель игры");
        addText(
                " Цель игры - стать хозяином в городе.\n Мирные жители (включая комиссара и доктора) стараются полностью очистить город от мафии. \n Мафиозный клан хочет выжить и усилить свое влияние, для чего старается устранить в первую очередь комиссара и доктора, а затем сократить число мирных, чтобы всегда выигрывать суд Линча.\n Маньяк нейтрален к обеим группам и никак не влияет на расклад сил. Ему все равно кто победит, его цель - максимально сократить население города."
        );
        // Because this page hangs off the top list, id 21 is grouped with the sub-list ids whose
        // Back calls showMainHelp.
        screenId = 21;  //HELP_GOAL
    }

    private void showStartInfo() {
        clearItems();
        setTitle("Запуск");
        addText(
                " После того как в игре зарегистрируется необходимое количество игроков, произойдет распределение ролей и игра фактически начнется. Мафия - командная игра, поэтому игрокам для победы важно объединиться. Мафиози проще, так как они знают друг друга в лицо и имеют секретный канал общения. Однако их мало и у них есть опасные оппоненты - комиссар  и коп, которые могут каждую ночь узнавать роль одного из игроков. К тому же, мирный житель может воспользоваться имеющимся у него в наличии значком, и так же проверить роль одного любого игрока. Доктор и комиссар - мирные, но они вынуждены скрываться, т.к. мафия первым делом стремится устранить именно их. Мирных жителей больше, но они разобщены, т.к. не знают  друг друга в лицо, а в этой игре, как известно, доверять нельзя никому!"
        );
        // Game-description index 1 leads here, and id 22 returns Back to that list.
        screenId = 22;  //HELP_START
    }

    private void showIntroInfo() {
        clearItems();
        setTitle("Вступление");
        addText(
                "В каждой игровой партии предусмотрено минимально и максимально возможное количество игроков. В списке новых игр всегда отображается количество уже зарегистрировавшихся в данной игре участников.\nВ момент подачи заявки на участие в игре с Вашего счета будет снято необходимое количество жето-нов (1-3 в зависимости от длительности дня).\nИгра начнется сразу же после того, как наберется необходимое количество участников.\nВ том случае, если в течение 2-х часов после регистрации первого игрока не наберется минимальное количество участников, игра будет закрыта и жетоны будут возвращены на Ваш счет."
        );
        // Game-description index 0 leads here, and id 23 returns Back to that list.
        screenId = 23;  //HELP_INTRO
    }

    private void showGameProcessInfo() {
        clearItems();
        setTitle("Процесс игры");
        addText(
                " Процесс игры разбит игровые на дни, в течение которых игроки общаются и принимают решения. Мирные жители пытаются вычислить мафиози, и подвергнуть их справедливому суду. Мафия пытается запутать следы, отвести обвинение от себя и подставить невиновного, заодно пытается определить, кто в городе комиссар и доктор.\n В течение дня каждый игрок должен определиться и сделать ход - проголосовать на суде Линча против того, кого считает мафиози. Роль, отличная от роли \"мирный житель\", подразумевает еще один ход (одно действие). Для мафии это голосование и убийство игрока, для комиссара – выстрел или проверка, для доктора – лечение, для маньяка – жестокое убийство, гуляка пригласит в бар, а коп  - поможет комиссару.\nТак как процесс определения кто есть кто в этой игре не прост (придется много общаться в чате), то в течение игрового дня можно изменять выбор своих \"жертв\". Но уже по истечении времени, отведенного на игровой день, наступает ночь и выполняются все игровые действия (результаты всех голосований и поданных заявок на выполнение игровых действий). Если игрок не сделал ход в течение игрового дня, то считается, что он его пропустил."
        );
        // Id 2 is in the game-description Back group.
        screenId = 2;   //HELP_GAME_PROCESS
    }

    private void showWinConditions() {
        clearItems();
        setTitle("Условия победы");
        addText(
                " Мирные жители побеждают в том случае, если полностью очистят город от мафии (комиссар и доктор относятся к мирным жителям)\n Мафия побеждает в том случае, если устранит всех мирных жителей в городе (маньяк-одиночка к мирным не относится).\n Маньяк - не мафия и не мирный, он сам по себе, поэтому маньяк может остаться непойманным и одинаково хорошо жить и в городе мафии и в городе мирных. Маньяк никогда не побеждает."
        );
        // Game-description index 3 leads here, and Back with 3 calls showGameDescMenu.
        screenId = 3;   //HELP_WIN_CONDITIONS
    }

    /**
     * Top-list index 4 leads here, another page with no intermediate list.
     */
    private void showScoring() {
        clearItems();
        setTitle("Начисление очков");
        addText(
                "Каждый игрок получает +10 очков за участие (все игроки на начало игры)\n Каждый игрок получает +10 очков в том случае, если он играл на стороне победителей (кроме маньяка)\nВыжившие мирные в случае победы (без маньяка) получают по +10 * количество выживших (без маньяка)\nВыжившие мафиози в случае победы получают +10 * количество мирных на начало игры (без маньяка)\nДоктор всегда получает +10 * количество вылеченных им мирных (не считая маньяка), если доктор выжил\nКомиссар получает +10 * количество застреленных мафов и получает +10 за каждого повешенного мафиози, если на момент казни знал его роль(если комиссар выжил)\nКоп получает +10 за каждого повешенного мафиози, если на момент казни знал его роль (если коп выжил)\nМаньяк получает +10 * количество убитых им жителей\nГуляка получает +10 если в результате его приглашения выжил любой мирный (включая дока, комисара и копа) (если выжил)\nНабранное число очков умножается на стоимость игры в жетонах."
        );
        // Id 4 is grouped with the top-level entries, so Back returns to the top list.
        screenId = 4;   //HELP_SCORING
    }

    /**
     * Builds a sectioned page: each section is a heading added with Theme.headerStyle, followed by
     * its description added without a style. Headings starting with two dashes mark the sub-items
     * of the "Сервис" section.
     */
    private void showMainMenu() {
        clearItems();
        setTitle("Основное меню");
        // The order of these calls is the order shown on screen, since each addText appends to the
        // cleared form.
        addText("-Активные игры", Theme.headerStyle);
        addText("В данном меню отображаются игры, в которых Вы участвуете в данный момент и 5 последних игр, в которых Вы участвовали. Если игра завершилась, то будет отображаться победитель и количество очков, полученное Вами за игру.");
        addText("-Новые игры", Theme.headerStyle);
        addText("Новые игры - это игры в которые Вы уже вступили, но они еще не начались, и игры доступные для вступления");
        addText("-Чат", Theme.headerStyle);
        addText("Здесь находится общий чат. Вы можете общаться с другими игроками, а так же отправлять сообщения администрации (т.е. нам). Пишите, и Вам обязательно ответят!");
        addText("-Рейтинги", Theme.headerStyle);
        addText("Здесь можно посмотреть, какое место Вы занимаете в списке игроков по количеству очков, сыгранных партий и по общительности");
        addText("-Помощь", Theme.headerStyle);
        addText("Здесь хранятся правила игры в мафию: сюжет, цель игры и т.д.");
        addText("-Сервис", Theme.headerStyle);
        addText("--Мои данные", Theme.headerStyle);
        addText("Здесь содержится Ваш ник, пароль и страна, в которой зарегистрирован Ваш оператор сотовой связи. Номер телефона указывать не обязательно, он необходим лишь в том случае, если Вы хотите получать уведомления о начале новой игры, либо сообщения от других игроков (должна быть включена соответствующая опция)");
        addText("--Информация", Theme.headerStyle);
        addText("В данном пункте можно посмотреть техническую информацию: версию приложения и дату сборки.");
        addText("--Восстановить ник", Theme.headerStyle);
        addText("Здесь можно восстановить Ваш ник и Ваши жетоны, если они по каким-то причинам были утеряны (Вы случайно удалили приложение с телефона, сменили телефон и т.д.)");
        addText("--Тип подключения", Theme.headerStyle);
        addText("Соединение через Socket'ы работает гораздо быстрее соединения через HTTP протокол. Установите данный тип подключения, если он поддерживается Вашим телефоном.");
        addText("-Выход", Theme.headerStyle);
        addText("Выход из игры");
        // Id 25 comes from game-screens index 0, and Back returns to that list.
        screenId = 25;  //HELP_MAIN_MENU
    }

    /**
     * Follows the same heading-then-text pattern as showMainMenu. The players section adds two
     * plain paragraphs under one heading.
     */
    private void showGameMenu() {
        clearItems();
        setTitle("Игровое меню");
        addText("-Информация", Theme.headerStyle);
        addText(
                "Здесь отображается полная информация о данной игровой партии: Игровой день, Ваша роль, длительность игрового дня, оставшееся время до смены игрового дня и количество горожан. Так же из меню \"Информация\" можно полностью обновить текущую партию: список игроков, чат, хроника."
        );
        addText("-Чат", Theme.headerStyle);
        addText(
                "Данный пункт меню поможет Вам общаться с другими игроками. В 'Сегодня' отображаются все сообщения за текущий игровой день, 'Вчера' - за вчерашний, 'Все дни' - вся переписка за игру. В зависимости от Вашей роли будут доступны 2 или 3 закладки ('Общий', 'Маф', 'Приват'). Для того чтобы написать новое сообщение, необходимо нажать соответствующую кнопку, ввести текст и с помощью кнопок 'влево-вправо' выбрать того, кому будет адресовано сообщение"
        );
        addText("-Хроника", Theme.headerStyle);
        addText(
                "Хроника разбита на игровые дни. Мирные жители в хронике увидят кто и за кого проголосовал на суде Линча. Мафия дополнительно видит результат голосования своего клана. За уже свершившиеся игровые ночи отображается кто и каким образом был убит."
        );
        addText("-Игроки/действия", Theme.headerStyle);
        addText("Здесь можно увидеть список живых горожан. Для мафии рядом с ником жителя будет отображаться метка вида 'МафN', число будет показывать ранг мафиози в клане. Комиссар дополнительно будет видеть роль тех игроков, кого он проверил за прошлые дни.");
        addText("Для того чтобы выполнить какие-либо действия над игроком из данного списка, необходимо нажать на левую кноку 'Меню', при этом отобразится список доступных для Вашей роли действий");
        addText("-Мои действия", Theme.headerStyle);
        addText("Здесь отображаются все команды, сделанные Вами за текущий игровой день(поданные заявки на действия: заявка на суд Линча, выбор игрока для проверки, лечения и т.д.)");
        addText("-Новости", Theme.headerStyle);
        addText("В новостях описываются события прошлой игровой ночи: кого повесили на суде Линча, кого убила мафия, маньяк или комиссар.");
        addText("-Главное меню", Theme.headerStyle);
        addText("Выход в главное меню игры 'Мобильная Мафия'");
        // Game-screens index 1 leads here, and Back with 26 calls showGameScreensMenu.
        screenId = 26;  //HELP_GAME_MENU
    }

    /**
     * Four heading-and-text sections, reached from game-screens index 2.
     */
    private void showShop() {
        clearItems();
        setTitle("Магазин");
        addText("-Жетоны", Theme.headerStyle);
        addText(
                "Для участия в игре необходимы игровые жетоны. В зависимости от длительности дня одна игровая партия может стоить от 1 до 3-х жетонов. Для покупки жетонов необходимо отправить смс сообщение на любой из трех номеров (отличаются стоймостью), приведенных в списке. Для каждого из номеров в списке отображается стоимость сообщения и количество приобретаемых жетонов."
        );
        addText("-Лиры", Theme.headerStyle);
        addText(
                "Лиры - это внутриигровая валюта. На лиры можно покупать уведомления о начале игры, оптравлять сообщения другим игрокам. А так же обменивать их на снаряжение. Для покупки лир необходимо отправить смс сообщение на любой из номеров, приведенных в списке. Для каждого из номеров в списке отображается стоимость сообщения и количество приобретаемых лир. За победу в игре на Ваш счет зачисляется 1 лира."
        );
        addText("-SMS Уведомления", Theme.headerStyle);
        addText(
                "Если Вы хотите получать своевременное уведомление о начале игры, Вы можете активировать (за лиры) услугу \"SMS Уведомления\". В этом случае в момент начала игры Вы получите смс сообщение с указанием города, длительности и Вашей роли в городе."
        );
        addText("-Телеграф", Theme.headerStyle);
        addText(
                "Вы можете отправить сообщение другому игроку, зная его ник (У другого игрока должна быть включена опция \"Принимать сообщения от других игроков\""
        );
        // Id 29 is in the game-screens Back group.
        screenId = 29;  //HELP_SHOP
    }

    /**
     * Four heading-and-text sections, reached from game-screens index 3.
     */
    private void showEquipment() {
        clearItems();
        setTitle("Снаряжение");
        addText("-Аптечка", Theme.headerStyle);
        addText(
                "Позволяет выжить этой ночью (но не спасает от Суда Линча). Аптечка тратится даже в том случае, если Вас не пытались убить. Аптечку можно использовать максимум 3 раза за игру, но только в том случае, если Вы не использовали бронежилет."
        );
        addText("-Бронежилет", Theme.headerStyle);
        addText(
                "Позволяет выжить 1 раз за всю игру (кроме Суда Линча). Преимущество перед аптечкой: автоматически используется, когда Вас пытаются убить, и продляет свое действие на следующий день, если попытки не было. Действует до конца игры (пока не будет использован). Если в игре использовалась аптечка, то бронежилет уже использовать нельзя. И наоборот."
        );
        addText("-Значок", Theme.headerStyle);
        addText(
                "Позволяет узнать роль игрока в день подачи заявки. При использовании значка в меню команд (в списке игроков) у Вас добавится команда \"Проверить\". Действует в день подачи заявки на использование, можно воспользоваться 1 раз за всю игру."
        );
        addText("-Рация", Theme.headerStyle);
        addText(
                "Позволяет увидеть, против кого голосует мафия в текущий день. После использования Вы можете увидеть жертву мафии в меню \"Хроника\". Рация после использования действует на протяжении всей игры в одном городе."
        );
        // Id 30 is in the game-screens Back group.
        screenId = 30;  //HELP_EQUIPMENT
    }

    /**
     * Leaves help without changing screenId, so it stays 0 until open() or another show method
     * runs.
     */
    private void goToMainScreen() {
        midlet.display.setCurrent(midlet.mainScreen);
    }

    /**
     * Single handler for this form and all lists. It first makes the form current, then branches
     * on whether the command is Back or anything else, and finally on screenId. A screenId with no
     * case in the chosen switch leaves the form showing and nothing else changes.
     */
    public void commandAction(Command c, Displayable d) {
        // This line is what makes a text page visible. Methods that show a list, or
        // goToMainScreen, override it immediately with their own setCurrent call.
        midlet.display.setCurrent(this);
        // Compared by reference. Every other command, including the lists' select command, falls
        // into the OK branch.
        if (c == backCommand) {
            // Maps each screen to its parent: top-level pages and sub-lists go to the top list,
            // and each page goes back to the sub-list that opened it.
            switch (screenId) {
                // At the top list, Back exits help to the midlet's main screen.
                case 0:
                    goToMainScreen();
                    break;
                // Sub-lists plus the two pages opened straight from the top list (4 and 21) all go
                // back to the top list.
                case 1:   //role list
                case 4:   //scoring
                case 11:  //game description
                case 12:  //game concept
                case 21:  //goal
                case 24:  //game screens
                    showMainHelp();
                    break;
                // Pages opened from the game-description list.
                case 2:  //process game
                case 3:  //win conditions
                case 22: //start
                case 23: //intro
                    showGameDescMenu();
                    break;
                // Pages opened from the roles list.
                case 5:  //peacefull
                case 6:  //Mafia
                case 7:  //Commissar
                case 8:  //Maniac
                case 9:  //Doctor
                case 20: //role getting
                case 27: //hoodlum
                case 28: //cop
                    showRolesMenu();
                    break;
                // Pages opened from the concepts list.
                case 13:  //role info
                case 14:  //game day
                case 15:  //night
                case 16:  //court
                case 17:  //chat info
                case 18:
                case 19:  //character
                    showConcepts();
                    break;
                // Pages opened from the game-screens list.
                case 25:  //main menu
                case 26:  //game menu
                case 29:  //shop
                case 30:  //equipment
                    showGameScreensMenu();
                    break;
            }
        } else {  //command = OK
            // Only list ids have cases here, so OK is decoded from the list that screenId says is
            // showing. That list's field was assigned by the show method that set the id.
            switch (screenId) {
                case 0:  //main help list
                    // Indices follow the append3 order in showMainHelp. For example, index 5
                    // ("Игровые экраны") opens the game-screens list and sets screenId to 24.
                    switch (mainHelpList.getSelectedIndex()) {
                        case 0:
                            showConcepts();
                            break;
                        case 1:
                            showRolesMenu();
                            break;
                        case 2:
                            showGoalInfo();
                            break;
                        case 3:
                            showGameDescMenu();
                            break;
                        case 4:
                            showScoring();
                            break;
                        case 5:
                            showGameScreensMenu();
                            break;
                    }
                    break;
                case 1:  //role list
                    // Indices 0 to 7 follow the append3 order in showRolesMenu.
                    switch (rolesList.getSelectedIndex()) {
                        case 0:
                            showRoleGetting();
                            break;
                        case 1:
                            showPeacefulInfo();
                            break;
                        case 2:
                            showMafiaInfo();
                            break;
                        case 3:
                            showCommissarInfo();
                            break;
                        case 4:
                            showManiacInfo();
                            break;
                        case 5:
                            showDoctorInfo();
                            break;
                        case 6:
                            showHoodlumInfo();
                            break;
                        case 7:
                            showCopInfo();
                            break;
                    }
                    break;
                case 11:  //game description list
                    // Indices 0 to 3 follow the append3 order in showGameDescMenu.
                    switch (gameDescList.getSelectedIndex()) {
                        case 0:
                            showIntroInfo();
                            break;
                        case 1:
                            showStartInfo();
                            break;
                        case 2:
                            showGameProcessInfo();
                            break;
                        case 3:
                            showWinConditions();
                            break;
                    }
                    break;
                case 12:  //concepts
                    // Indices 0 to 5 follow the append3 order in showConcepts, each opening the
                    // matching concept page.
                    switch (conceptsList.getSelectedIndex()) {
                        case 0:
                            showRoleInfo();
                            break;
                        case 1:
                            showGameDayInfo();
                            break;
                        case 2:
                            showNightInfo();
                            break;
                        case 3:
                            showCourtInfo();
                            break;
                        case 4:
                            showChatInfo();
                            break;
                        case 5:
                            showCharacterInfo();
                            break;
                        case 6:
                            showGameScreensMenu();
                            break;
                    }
                    break;
                case 24:  //game screens
                    // Indices 0 to 3 follow the append3 order in showGameScreensMenu.
                    switch (gameScreensList.getSelectedIndex()) {
                        case 0:
                            showMainMenu();
                            break;
                        case 1:
                            showGameMenu();
                            break;
                        case 2:
                            showShop();
                            break;
                        case 3:
                            showEquipment();
                            break;
                    }
                    break;
            }
        }
    }

}
