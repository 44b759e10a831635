package dmytro.palamarchuk.diary.util.loaders.statistic.models;

/**
 * One row of a month's statistics: its title, the number of days of the month and the total of
 * its values.
 */
public abstract class BaseStatisticData {
    protected String title;
    protected int days;
    protected float total;

    public String getTitle() {
        return title;
    }

    public int getDays() {
        return days;
    }

    public float getTotal() {
        return total;
    }
}
