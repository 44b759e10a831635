package dmytro.palamarchuk.diary.database.models;

import dmytro.palamarchuk.diary.adapters.drawer.util.SortUtil;

/**
 * One row of table_tracker: an emoji icon, a name and a unit of measurement. count is not stored,
 * the events loader sets it for the drawer.
 */
public class Tracker implements SortUtil.SortItem {
    private int id;
    private String icon;
    private String name;
    private String unit;
    private int count;

    public Tracker(){}

    public Tracker(String name, String icon){
        this.name=name;
        this.icon=icon;
    }

    public Tracker(String name, String icon, String unit){
        this.name=name;
        this.icon=icon;
        this.unit=unit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
