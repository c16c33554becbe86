/**
 * Registration agreement shown before the first profile form; ProfileScreen adds its commands.
 */
public class AgreementDialog extends ItemForm {

    /**
     * Text only, in this order; the form sets no commands or listener of its own.
     */
    public AgreementDialog() {
        super("Соглашение", Theme.logoStyle);
        addText("Регистрируясь, Вы соглашаетесь соблюдать правила игры и не оскорблять других игроков.");
        addText("Ник, пароль и номер телефона хранятся на сервере игры и используются только в игре.");
        addText("Платные услуги оплачиваются SMS по тарифам Вашего оператора.");
    }
}
