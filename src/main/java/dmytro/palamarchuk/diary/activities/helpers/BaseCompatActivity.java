package dmytro.palamarchuk.diary.activities.helpers;

import android.os.Build;
import android.os.Bundle;

import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.ThemeUtil;

/**
 * Applies the theme the user picked before subclasses inflate their layouts.
 */
public abstract class BaseCompatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(getThemeRes());
    }

    private int getThemeRes() {
        // Used as an array index, so it must be a valid index into both theme arrays.
        int color = PrefUtil.getThemeColor();
        // Dark themes need API 23 (M) or later; older devices get the light theme in the same
        // color.
        if (PrefUtil.isDarkTheme() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ThemeUtil.darkThemes[color];
        } else {
            return ThemeUtil.lightThemes[color];
        }
    }
}
