/*
 * Adds a first-launch panel to the home screen whose four buttons each navigate to a destination:
 * create an event, set a password, Dropbox, or settings. The companion's change() is the only
 * place that inserts or removes this panel. While the panel is shown, change() hides the event
 * list; when the panel is removed, it shows the list again.
 */
package dmytro.palamarchuk.diary.ui.main.events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.navigation.findNavController
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.utils.LogUtil

class FirstLaunchLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        // Inflates the layout into this view itself, so the button lookups below run against its
        // children and must come after this call.
        inflate(context, R.layout.layout_first_launch, this)

        initButton(R.id.b_create_event, R.id.action_new_event)
        initButton(R.id.b_set_password, R.id.action_edit_password)
        initButton(R.id.b_dropbox, R.id.action_dropbox)
        initButton(R.id.b_theme, R.id.action_settings)
    }

    private fun initButton(buttonId: Int, action: Int) {
        findViewById<LinearLayout>(buttonId).setOnClickListener {
            // The NavController is looked up from the view hierarchy at click time, so it only
            // works once the panel is attached inside a navigation host.
            findNavController().navigate(action)
        }
    }

    companion object {
        private const val R_CONTAINER_ID = R.id.llHomeLayout
        private const val R_EVENT_LIST_ID = R.id.list
        private const val R_FIRST_LAUNCH_ID = R.id.first_launch

        /**
         * Does nothing when the fragment has no view yet or its view lacks the container. Repeated
         * calls with the same flag are harmless, because showing checks for an existing panel and
         * hiding only acts when one is found.
         */
        fun change(fragment: BaseFragment, show: Boolean) {
            fragment.view?.findViewById<LinearLayout>(R_CONTAINER_ID)?.let { root ->
                LogUtil.log("DEBUG_FL: $show")
                if (show) {
                    // This early return stops a second panel from being stacked on repeated show
                    // calls.
                    if (root.findViewById<View>(R_FIRST_LAUNCH_ID) != null) return

                    root.addView(
                        FirstLaunchLayout(root.context).apply {
                            id = R_FIRST_LAUNCH_ID
                            // Zero height with weight 1 makes the panel take the remaining space
                            // in the vertical LinearLayout, in place of the list that is hidden
                            // next.
                            layoutParams =
                                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                                    .apply {
                                        weight = 1f
                                    }
                        })

                    root.findViewById<View>(R_EVENT_LIST_ID).visibility = View.GONE
                } else {
                    // The list is made visible again only when a panel was actually removed.
                    root.findViewById<View>(R_FIRST_LAUNCH_ID)?.let {
                        root.removeView(it)
                        root.findViewById<View>(R_EVENT_LIST_ID).visibility = View.VISIBLE
                    }
                }
            }


        }
    }
}
