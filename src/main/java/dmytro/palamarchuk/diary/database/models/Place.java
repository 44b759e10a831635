package dmytro.palamarchuk.diary.database.models;

import dmytro.palamarchuk.diary.adapters.drawer.util.SortUtil;

/**
 * One row of table_place: the user's name for the place, the found address name and its point.
 * count is not stored, the events loader sets it for the drawer.
 */
public class Place implements SortUtil.SortItem {
    private int id;
    private String name;
    private String namePlace;
    private double latitude;
    private double longitude;
    private int count;

    public Place(){}

    public Place(String name){
        this.name=name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePlace() {
        return namePlace;
    }

    public void setNamePlace(String namePlace) {
        this.namePlace = namePlace;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
