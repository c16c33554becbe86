/**
 * Owns the two rating tables, which receive this holder in their constructors.
 */
public class TableHolder
{
    public RatingTable gameRanking;
    public RatingTable pointRanking;

    public TableHolder()
    {
        this.pointRanking = new RatingTable(this);
        this.gameRanking = new RatingTable(this);
    }
}
