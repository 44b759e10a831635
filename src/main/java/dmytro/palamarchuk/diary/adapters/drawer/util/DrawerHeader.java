/*
 * Describes one collapsible drawer section: its title resource, icon, type constant, items and
 * header actions. The open state is read from PrefUtil by type at construction and written back on
 * every setOpened, so it survives restarts.
 */
package dmytro.palamarchuk.diary.adapters.drawer.util;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;

import java.util.ArrayList;

public class DrawerHeader<T> {
    /**
     * Section type values, also used as the keys for the stored open state and sort order.
     */
    public final static int CALENDAR = 0;
    public final static int FOLDERS = 1;
    public final static int TAGS = 2;
    public final static int PLACES = 3;
    public final static int TRACKERS = 4;

    private ArrayList<T> list;
    private boolean opened;
    private int name;
    private int iconId;
    private int type;
    private OnHeaderClick onHeaderClick;

    public DrawerHeader(int iconId, int name, int type, OnHeaderClick onHeaderClick) {
        this.name = name;
        this.type = type;
        this.iconId = iconId;
        this.list = new ArrayList<>();
        this.onHeaderClick = onHeaderClick;
        this.opened = PrefUtil.isTitleOpened(type);
    }

    /**
     * Calendar section only: the list and click handler stay null, so getCount reports a single
     * row.
     */
    public DrawerHeader(int name) {
        this.name = name;
        this.type = CALENDAR;
        this.iconId = R.drawable.ic_calendar;
        this.opened = PrefUtil.isTitleOpened(type);
    }

    public int getCount() {
        // A null list counts as one row, which covers the calendar section.
        return list != null ? list.size() : 1;
    }

    public int getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        PrefUtil.setTitleOpened(this.type, opened);
    }

    public int getIconId() {
        return iconId;
    }

    public OnHeaderClick getOnHeaderClick() {
        return onHeaderClick;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
