package dmytro.palamarchuk.diary.activities.helpers;

import android.os.Bundle;

import dmytro.palamarchuk.diary.common.utils.ThemeUtil;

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
        // The program's theme: the colour index indexes the program's theme arrays (ThemeColorsAdapter
        // offers the program's colours), and these screens show the scheme the program shows.
        return ThemeUtil.INSTANCE.getThemeRes();
    }
}
