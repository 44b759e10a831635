package dmytro.palamarchuk.diary.database.models;

import dmytro.palamarchuk.diary.adapters.drawer.util.SortUtil;

/**
 * One row of table_folder. color is an index 0 to 9 into FoldersUtil; count is not stored, the
 * events loader sets it for the drawer.
 */
public class Folder implements SortUtil.SortItem {
    private int id;
    private String name;
    private int color;
    private int count;

    public Folder(){}

    public Folder(String name){
        this.name=name;
    }

    public Folder(String name, int color){
        this.name=name;
        this.color=color;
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

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
