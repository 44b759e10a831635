/*
 * Keeps the current sort order for each drawer section and turns it into a comparator. init loads
 * the four orders from PrefUtil, and set updates one in memory and stores it. getTypeById maps a
 * sort menu item id to an order constant, and initList sorts a list while leaving its first item
 * in place.
 */
package dmytro.palamarchuk.diary.adapters.drawer.util;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortUtil {
    private final static Comparator sortByNameAsc = (Comparator<SortItem>) (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName());
    /**
     * The descending orders negate the ascending result, so ties still compare as zero.
     */
    private final static Comparator sortByNameDec = (Comparator<SortItem>) (o1, o2) -> -o1.getName().compareToIgnoreCase(o2.getName());
    private final static Comparator sortByCountAsc = (Comparator<SortItem>) (o1, o2) -> Integer.compare(o1.getCount(), o2.getCount());
    private final static Comparator sortByCountDec = (Comparator<SortItem>) (o1, o2) -> -Integer.compare(o1.getCount(), o2.getCount());

    public static final int NAME_ASC = 1;
    public static final int NAME_DEC = 2;
    public static final int COUNT_ASC = 3;
    public static final int COUNT_DEC = 4;

    /**
     * Current sort order for each section; each is zero until init runs, and getComparatorById
     * treats zero as name ascending.
     */
    public static int folders;
    public static int tags;
    public static int places;
    public static int trackers;

    public static void init() {
        folders = PrefUtil.getSortType(DrawerHeader.FOLDERS);
        tags = PrefUtil.getSortType(DrawerHeader.TAGS);
        places = PrefUtil.getSortType(DrawerHeader.PLACES);
        trackers = PrefUtil.getSortType(DrawerHeader.TRACKERS);
    }

    public static void set(int header, int sort) {
        switch (header) {
            case DrawerHeader.FOLDERS:
                folders = sort;
                break;
            case DrawerHeader.TAGS:
                tags = sort;
                break;
            case DrawerHeader.PLACES:
                places = sort;
                break;
            case DrawerHeader.TRACKERS:
                trackers = sort;
                break;
        }
        // The value is stored even when the header matches no case, such as CALENDAR.
        PrefUtil.setSortType(header, sort);
    }

    public static Comparator getComparatorById(int sort) {
        switch (sort) {
            case NAME_DEC:
                return sortByNameDec;
            case COUNT_ASC:
                return sortByCountAsc;
            case COUNT_DEC:
                return sortByCountDec;
            // Any unknown value, including zero, falls back to name ascending.
            default:
                return sortByNameAsc;
        }
    }

    // The first item stays on top, the rest are sorted
    public static <T extends SortItem> void initList(ArrayList<T> trackers, int sort) {
        // An empty list throws here; a one-item list has nothing to sort and is put back
        // unchanged.
        T notFolder = trackers.remove(0);
        Collections.sort(trackers, getComparatorById(sort));
        trackers.add(0, notFolder);
    }

    public static int getTypeById(int id) {
        switch (id) {
            case R.id.by_name_dec:
                return NAME_DEC;
            case R.id.by_counts_asc:
                return COUNT_ASC;
            case R.id.by_counts_dec:
                return COUNT_DEC;
            // Any other menu id maps to NAME_ASC.
            default:
                return NAME_ASC;
        }
    }

    public interface SortItem {
        String getName();

        int getCount();
    }
}
