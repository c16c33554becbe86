/*
 * Shows two ranked lists from midlet.ratings in a two-choice list: group 0 is filled from
 * pointRanking and group 1 from gameRanking. In mode 3 the same data is labelled as message counts
 * for the main chat and the game chat; in other modes it is labelled as ranking by points and by
 * games played. toString shows the form and fills it. Any command empties the form and drops the
 * ratings, so they must be loaded again before the next call.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class RatingScreen extends ItemForm implements CommandListener {

    public Command backCommand = new Command("Назад", Command.BACK, 1);
    public MenuMidlet midlet;
    public ChoiceList ratingForm;
    public int mode;

    public RatingScreen(MenuMidlet midlet, String title, int mode) {
        super("");
        this.midlet = midlet;
        this.mode = mode;

        String[] choices = new String[2];
        // mode 3 shows chat statistics instead of game ratings
        if (this.mode == 3) {
            choices[0] = "Основной чат";
            choices[1] = "Игровой чат";
        } else {
            choices[0] = "По очкам";
            choices[1] = "По играм";
        }

        ratingForm = new ChoiceList(title, choices, null, Theme.choiceStyle);

        ratingForm.addCommand(backCommand);
        ratingForm.setCommandListener(this);
    }

    public String toString() {
        fillRatings();
        return "";
    }

    public void fillRatings() {
        // The form becomes current before it is filled; a pending alert is shown first, with the
        // form after it, and is then cleared.
        if (midlet.alertBox == null) {
            midlet.display.setCurrent(ratingForm);
        } else {
            AlertScreen.show(midlet.display, midlet.alertBox, ratingForm);
            midlet.alertBox = null;
        }

        // Both groups are emptied first, so repeated calls do not add the same rows twice.
        ratingForm.clearGroup(0);
        ratingForm.clearGroup(1);
        if (mode != 3) {
            // The place, value and header lines for group 1 come from gameRanking, the same source
            // as the rows added to group 1 below.
            InfoItem topLabel = new InfoItem(null, "Ваше место: " + midlet.ratings.gameRanking.summary.place);
            ratingForm.addInfo(1, topLabel);
            InfoItem resultLabel = new InfoItem(null, "Сыграно: " + midlet.ratings.gameRanking.summary.value);
            ratingForm.addInfo(1, resultLabel);
            InfoItem groupHeader = new InfoItem(null, "Рейтинг по играм:");
            ratingForm.addInfo(1, groupHeader);

            InfoItem topLabel2 = new InfoItem(null, "Ваше место: " + midlet.ratings.pointRanking.summary.place);
            ratingForm.addInfo(0, topLabel2);
            InfoItem resultLabel2 = new InfoItem(null, "Ваши очки: " + midlet.ratings.pointRanking.summary.value);
            ratingForm.addInfo(0, resultLabel2);
            InfoItem groupHeader2 = new InfoItem(null, "Рейтинг по очкам:");
            ratingForm.addInfo(0, groupHeader2);
        } else {
            InfoItem topLabel = new InfoItem(null, "Ваше место: " + midlet.ratings.gameRanking.summary.place);
            ratingForm.addInfo(1, topLabel);
            InfoItem resultLabel = new InfoItem(null, "Ваших сообщений: " + midlet.ratings.gameRanking.summary.value);
            ratingForm.addInfo(1, resultLabel);
            InfoItem groupHeader = new InfoItem(null, "Самые общительные:");
            ratingForm.addInfo(1, groupHeader);

            InfoItem topLabel2 = new InfoItem(null, "Ваше место: " + midlet.ratings.pointRanking.summary.place);
            ratingForm.addInfo(0, topLabel2);
            InfoItem resultLabel2 = new InfoItem(null, "Ваших сообщений: " + midlet.ratings.pointRanking.summary.value);
            ratingForm.addInfo(0, resultLabel2);
            InfoItem groupHeader2 = new InfoItem(null, "Самые общительные:");
            ratingForm.addInfo(0, groupHeader2);
        }

        // Rows are numbered from 1: entries[0] with key "a" and value 10 shows as "1. a: 10".
        for (int i = 0; i < midlet.ratings.pointRanking.count; i++) {
            InfoItem nextRow = new InfoItem(null, String.valueOf(i + 1) + ". " + midlet.ratings.pointRanking.entries[i].key + ": " + midlet.ratings.pointRanking.entries[i].value);
            ratingForm.addInfo(0, nextRow);
        }

        for (int i = 0; i < midlet.ratings.gameRanking.count; i++) {
            InfoItem nextRow = new InfoItem(null, String.valueOf(i + 1) + ". " + midlet.ratings.gameRanking.entries[i].key + ": " + midlet.ratings.gameRanking.entries[i].value);
            ratingForm.addInfo(1, nextRow);
        }
    }

    public void commandAction(Command c, Displayable s) {

        if (c == backCommand) {
            midlet.display.setCurrent(midlet.ratingsMenu);
        }
        // Any command clears both groups and drops the ratings, so the data must be fetched again
        // before the next showing.
        ratingForm.clearGroup(0);
        ratingForm.clearGroup(1);
        midlet.ratings = null;
    }
}
