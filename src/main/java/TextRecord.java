/**
 * Record of text fields, all starting as empty strings.
 */
public class TextRecord
{

    public String title;
    public String note = "";
    public String host;
    public String date;

    public TextRecord()
    {
        title = "";
        host = "";
        date = "";
    }

}
