/*
 * Holds one month's statistics for display: the month name, the year as text, and the wallet and
 * tracker entries, kept as the same list instance that was passed in.
 */
package dmytro.palamarchuk.diary.util.loaders.statistic.models;

import java.util.ArrayList;

public class Month {
    private String month, year;
    private ArrayList<BaseStatisticData> items;

    public Month(String month, String year, ArrayList<BaseStatisticData> items) {
        this.month = month;
        this.year = year;
        this.items = items;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public ArrayList<BaseStatisticData> getItems() {
        return items;
    }
}
