/*
 * Coordinator behavior that slides a floating action button down in step with an app bar. The
 * button moves by its own height plus its bottom margin, scaled by how far the bar's y has moved
 * relative to the toolbar height.
 */
package dmytro.palamarchuk.diary.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dmytro.palamarchuk.diary.R

class ScrollingFABBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<FloatingActionButton>(context, attrs) {

    private val toolbarHeight = context.resources.getDimension(R.dimen.toolbar_height)

    override fun layoutDependsOn(
        parent: CoordinatorLayout, fab: FloatingActionButton, dependency: View
    ): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout, fab: FloatingActionButton, dependency: View
    ): Boolean {
        if (dependency is AppBarLayout) {
            val lp = fab.layoutParams as CoordinatorLayout.LayoutParams
            val fabBottomMargin = lp.bottomMargin
            val distanceToScroll = fab.height + fabBottomMargin
            // Example: button height 56, margin 16, bar y -28 and toolbar height 56 give a ratio
            // of -0.5, so translationY is 36 and the button is half hidden.
            val ratio = dependency.y / toolbarHeight
            fab.translationY = -distanceToScroll * ratio
        }
        return true
    }

}
