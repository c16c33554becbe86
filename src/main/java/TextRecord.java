/**
 * Holds four text fields for one record, each starting as an empty string.
 */
public class TextRecord
{

    public String id;
    public String description = "";
    public String completedAt;
    public String points;

    public TextRecord()
    {
        id = "";
        completedAt = "";
        points = "";
    }

}
