/*
 * Timer task that works out how many whole seconds remain until an end time given in epoch
 * milliseconds. On each run it writes either the remaining time or a fixed finished message into
 * an info item. InfoScreen2 schedules it to run once per second.
 */
import java.util.Date;
import java.util.TimerTask;

public class CountdownTask extends TimerTask
{
    private InfoItem entry;
    private long endTime;
    private Date now;
    private long minutesLeft;
    private long hoursLeft;
    private long secondsLeft;
    private String text;
    private final InfoScreen2 owner;
    private long totalSeconds;

    public CountdownTask(InfoScreen2 owner, InfoItem entry, long endTime)
    {
        super();
        this.owner = owner;
        this.entry = entry;
        this.endTime = endTime;
    }

    public void run()
    {
        this.now = null;
        this.now = new Date();
        // Integer division truncates, so less than one second left gives 0, and the finished text
        // is shown.
        this.totalSeconds = (this.endTime - this.now.getTime()) / 1000L;
        if (this.totalSeconds > 0L)
        {
            this.text = "Ночь через: ";
            this.hoursLeft = this.totalSeconds / 3600L;
            // For example, 3725 s gives 1 h, then (3725 - 3600) / 60 = 2 min, and 3725 % 60 = 5 s.
            // Hours and minutes are left out when they are zero, but seconds are appended in every
            // case.
            this.minutesLeft = (this.totalSeconds - this.hoursLeft * 3600L) / 60L;
            this.secondsLeft = this.totalSeconds % 60L;
            if (this.hoursLeft > 0L)
                this.text = this.text + String.valueOf(this.hoursLeft) + "ч ";
            if (this.minutesLeft > 0L)
                this.text = this.text + String.valueOf(this.minutesLeft) + "м ";
            this.text = this.text + String.valueOf(this.secondsLeft) + "с.";
        } else
        {
            this.text = "Стемнело.";
        }
        this.entry.setText(this.text);
    }
}
