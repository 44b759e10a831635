package dmytro.palamarchuk.diary.database.models;

import dmytro.palamarchuk.diary.adapters.drawer.util.SortUtil;

/**
 * One row of table_tags. A Tag without a name is the "add" placeholder of the event's tag list;
 * count is not stored, the events loader sets it for the drawer.
 */
public class Tag implements SortUtil.SortItem {
    private int id;
    private String name;
    private int count;

    public Tag(){}

    public Tag(String name){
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

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
