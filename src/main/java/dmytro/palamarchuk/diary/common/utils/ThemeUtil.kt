/*
 * Maps a dark-mode flag and a colour index to colour and style resources. init copies both from
 * PrefUtil into public fields, and every getter reads those fields at call time, so until init
 * runs the getters see the light theme at index 0. The four arrays are parallel: one index picks
 * the same hue in the light colours, dark colours, light styles and dark styles, so
 * themeColorValue must stay within 0..7. Faint tints are derived from the theme colour through
 * adjustAlpha.
 */
package dmytro.palamarchuk.diary.common.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R

object ThemeUtil {
    private val colorsLight = intArrayOf(
        R.color.yellow,
        R.color.deep_orange,
        R.color.red,
        R.color.theme_pink_rose,
        R.color.deep_purple,
        R.color.blue,
        R.color.cyan,
        R.color.green
    )

    private val colorsDark = intArrayOf(
        R.color.yellow_dark,
        R.color.deep_orange_dark,
        R.color.red_dark,
        R.color.theme_pink_rose,
        R.color.deep_purple_dark,
        R.color.blue_dark,
        R.color.cyan_dark,
        R.color.green_dark
    )

    private val lightThemes = intArrayOf(
        R.style.YellowLightTheme,
        R.style.DeepOrangeLightTheme,
        R.style.RedLightTheme,
        R.style.PinkRoseLightTheme,
        R.style.DeepPurpleLightTheme,
        R.style.BlueLightTheme,
        R.style.CyanLightTheme,
        R.style.GreenLightTheme
    )

    private val darkThemes = intArrayOf(
        R.style.YellowDarkTheme,
        R.style.DeepOrangeDarkTheme,
        R.style.RedDarkTheme,
        R.style.PinkRoseDarkTheme,
        R.style.DeepPurpleDarkTheme,
        R.style.BlueDarkTheme,
        R.style.CyanDarkTheme,
        R.style.GreenDarkTheme
    )

    /**
     * These are public and writable; the getters read them on every call, so a change takes effect
     * on the next lookup.
     */
    var isDarkTheme = false
    var themeColorValue = 0

    fun init() {
        isDarkTheme = PrefUtil.isDarkTheme()
        themeColorValue = PrefUtil.getThemeColor()
    }

    /**
     * The factor scales the existing alpha and leaves RGB unchanged, so an opaque colour with
     * factor 0.2 gets alpha 51.
     */
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int {
        val alpha = Math.round(Color.alpha(color) * factor)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    fun getBorderColor(): Int {
        return ContextCompat.getColor(
            App.app,
            if (isDarkTheme) R.color.border_color_dark else R.color.border_color_light
        )
    }

    /**
     * Returns resource ids, not resolved colour values.
     */
    fun getColors(): IntArray {
        return if (isDarkTheme) colorsDark else colorsLight
    }

    fun getScreenBgColor(): Int {
        return ContextCompat.getColor(
            App.app,
            if (isDarkTheme) R.color.background_activity_dark else R.color.background_activity_light
        )
    }

    fun getSelectableColor(): Int {
        return adjustAlpha(getThemeColor(), 0.2F)
    }

    fun getTextColor(): Int {
        return ContextCompat.getColor(
            App.app,
            if (isDarkTheme) R.color.color_text_dark else R.color.color_text_light
        )
    }

    fun getTextHintColor(): Int {
        return ContextCompat.getColor(
            App.app,
            if (isDarkTheme) R.color.color_text_hint_dark else R.color.color_text_hint_light
        )
    }

    fun getTextTitleColor(): Int {
        return ContextCompat.getColor(
            App.app,
            if (isDarkTheme) R.color.color_text_subtitle_dark else R.color.color_text_subtitle_light
        )
    }

    fun getThemeBgColor(): Int {
        // On an opaque theme colour, dark mode gives alpha 51 and light mode gives 25.5, which
        // rounds to 26.
        return adjustAlpha(getThemeColor(), if (isDarkTheme) 0.2f else 0.1f)
    }

    fun getThemeColor(): Int {
        // The id comes through getColors, so the dark or light variant follows isDarkTheme.
        return ContextCompat.getColor(App.app, getColors()[themeColorValue])
    }

    fun getThemeRes(): Int {
        return if (isDarkTheme) darkThemes[themeColorValue] else lightThemes[themeColorValue]
    }
}
