/*
 * Maps the theme index saved in PrefUtil to an accent color and to light and dark theme styles.
 * The three arrays are parallel and indexed by that same value, so it must lie in 0–9 and the
 * entries must stay in the same order. The two getters resolve the current accent color through
 * the application context, and adjustAlpha scales a color's transparency.
 */
package dmytro.palamarchuk.diary.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;

public class ThemeUtil {

    /**
     * Position i here, in lightThemes and in darkThemes must describe the same theme. Adding a
     * theme means appending to all three.
     */
    public final static int[] colors = {
            R.color.green,
            R.color.theme_grapefruit,
            R.color.theme_bittersweet,
            R.color.theme_sunflower,
            R.color.theme_grass,
            R.color.blue,
            R.color.theme_blue_jeans,
            R.color.theme_lavander,
            R.color.theme_pink_rose,
            R.color.theme_gray,
    };

    public final static int[] lightThemes = {
            R.style.MintLightTheme,
            R.style.GrapefruitLightTheme,
            R.style.BittersweetLightTheme,
            R.style.SunflowerLightTheme,
            R.style.GrassLightTheme,
            R.style.BlueLightTheme,
            R.style.BlueJeansLightTheme,
            R.style.LavanderLightTheme,
            R.style.PinkRoseLightTheme,
            R.style.GrayLightTheme,
    };

    public final static int[] darkThemes = {
            R.style.MintDarkTheme,
            R.style.GrapefruitDarkTheme,
            R.style.BittersweetDarkTheme,
            R.style.SunflowerDarkTheme,
            R.style.GrassDarkTheme,
            R.style.BlueDarkTheme,
            R.style.BlueJeansDarkTheme,
            R.style.LavanderDarkTheme,
            R.style.PinkRoseDarkTheme,
            R.style.GrayDarkTheme,
    };

    /**
     * Multiply the alpha component of {@code color} by {@code alpha}.
     */
    @ColorInt
    public static int adjustAlpha(@ColorInt int color, float alpha) {
        // The result is rounded, e.g. alpha 128 × 0.5 = 64, with red, green and blue unchanged. An
        // alpha factor above 1 can push the result past 255.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Wraps the single current accent color in a ColorStateList so it applies in every view state.
     */
    public static ColorStateList getColorStateList() {
        int colorID = PrefUtil.getThemeColor();
        int colorResID = colors[colorID];
        return ColorStateList.valueOf(ContextCompat.getColor(App.getApp(), colorResID));
    }

    public static int getThemeColor() {
        int colorID = PrefUtil.getThemeColor();
        int colorResID = colors[colorID];
        return ContextCompat.getColor(App.getApp(), colorResID);
    }
}
