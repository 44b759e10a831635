/*
 * Accumulates one tracker's values for a month. add sums values per day of month into a map and
 * into the inherited total. The icon, unit and month length given at construction are carried
 * along for display.
 */
package dmytro.palamarchuk.diary.util.loaders.statistic.models;

import java.util.HashMap;

public class TrackerStatisticData extends BaseStatisticData {
    private HashMap<Integer,Float> values;
    private String icon, unit;

    public TrackerStatisticData(String title, String icon, String unit, int days) {
        this.title = title;
        this.icon = icon;
        this.unit = unit;
        this.days = days;
        values = new HashMap<>();
    }

    public String getIcon() {
        return icon;
    }

    public HashMap<Integer, Float> getValues() {
        return values;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * e.g. add(5, 2) then add(5, 3) leaves day 5 at 5 and raises total by 5.
     */
    public void add(int day, float value) {
        this.values.put(day, values.get(day) == null ? value : values.get(day) + value);
        this.total += value;
    }
}
