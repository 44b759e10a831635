package dmytro.palamarchuk.diary.util;

import android.content.res.ColorStateList;

/**
 * Holds a fixed ten-entry folder colour palette addressed by position, a parallel array that flags
 * which entries are dark, and a separate default colour.
 */
public class FoldersUtil {
    public static final int[] folderColors = {-1754827, -10011977, -15374912, -13070788, -19712, -1684967, -16729900,
            -16739862, -49023, -10167017};
    /**
     * Must stay the same length and order as folderColors; positions outside 0 to 9 throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final boolean[] folderThemes = {false, false, false, false, true, true, true, false, false, true};

    public static ColorStateList getColorStateList(int itemPosition) {
        return ColorStateList.valueOf(getColor(itemPosition));
    }

    public static int getColor(int itemPosition) {
        return folderColors[itemPosition];
    }

    public static boolean isDark(int itemPosition) {
        return folderThemes[itemPosition];
    }

    public static ColorStateList getDefaultColorStateList() {
        return ColorStateList.valueOf(-5197119);
    }
}
