/*
 * Fades a view in or out over 200 ms and sets its visibility to match, skipping the animation when
 * the view is already in the requested state.
 */
package dmytro.palamarchuk.diary.common.utils

import android.view.View
import android.view.animation.AlphaAnimation

object AnimUtil {
    fun alpha(view: View, show: Boolean) {
        if (show) showAnimationAlpha(view)
        else hideAnimationAlpha(view)
    }

    fun hideAnimationAlpha(view: View) {
        // A GONE view also counts as hidden here and stays GONE.
        if (view.visibility != View.VISIBLE)
            return
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 200
        view.startAnimation(fadeOut)
        view.visibility = View.INVISIBLE
    }

    fun showAnimationAlpha(view: View) {
        if (view.visibility == View.VISIBLE)
            return

        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = 200
        view.startAnimation(fadeIn)
        view.visibility = View.VISIBLE
    }
}
