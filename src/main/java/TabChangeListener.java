/**
 * Told about tab switches of a ChoiceList, and may veto them.
 */
public interface TabChangeListener {
    /**
     * Returning false vetoes the switch from oldTab to newTab.
     */
    boolean canChangeTab(int oldTab, int newTab);

    void onTabChanged(int oldTab, int newTab);
}
