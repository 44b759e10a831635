/*
 * Binds a drawer section header, taking its icon and title from resource ids in a TitleItem. The
 * title's string id also serves as the section key: collapse and sort both send it to
 * TitleCallback, and the add button maps it to a navigation action. Calendar headers hide the sort
 * and add buttons. The arrow shows ic_down_arrow when the section is open and ic_arrow when it is
 * closed. On a tap it calls collapse first and then picks an animation from titleItem.opened as it
 * stands after that call.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.TitleCallback
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TitleItem

class TitleHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                  private val titleCallback: TitleCallback):
    BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_title, parent, false)) {

    private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    private val ibArrow: ImageButton = itemView.findViewById(R.id.ib_arrow)
    private val ibSort: ImageButton = itemView.findViewById(R.id.ib_sort)
    private val ibAdd: ImageButton = itemView.findViewById(R.id.ib_add)

    /**
     * This runs from 270 to 360 degrees, which looks like a quarter turn from pointing down back
     * to the resting ic_arrow.
     */
    private fun animateCollapse() {
        ibArrow.setImageResource(R.drawable.ic_arrow)
        // The rotation is reset so the animation starts from an unturned view, with the pivot at
        // the view's centre (0.5 of its own size).
        ibArrow.rotation = 0F
        val rotate = RotateAnimation(270F, 360F,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5F, RotateAnimation.RELATIVE_TO_SELF,
            0.5F)
        rotate.duration = 300
        // fillAfter keeps the end angle after the 300 ms animation instead of snapping back.
        rotate.fillAfter = true
        ibArrow.animation = rotate
    }

    private fun animateExpand() {
        ibArrow.setImageResource(R.drawable.ic_down_arrow)
        ibArrow.rotation = 0F
        // This runs from 90 to 0 degrees, so ic_down_arrow appears to turn into its resting
        // position.
        val rotate = RotateAnimation(90F, 0F,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5F, RotateAnimation.RELATIVE_TO_SELF,
            0.5F)
        rotate.duration = 300
        rotate.fillAfter = true
        ibArrow.animation = rotate
    }

    override fun bind(drawerItem: DrawerItem) {
        val titleItem = drawerItem as TitleItem
        ivIcon.setImageResource(titleItem.iconId)
        tvTitle.setText(titleItem.resId)
        ibSort.visibility = if (titleItem.isCalendar) View.GONE else View.VISIBLE
        ibAdd.visibility = if (titleItem.isCalendar) View.GONE else View.VISIBLE
        if (titleItem.opened) {
            ibArrow.setImageResource(R.drawable.ic_down_arrow)
        } else {
            ibArrow.setImageResource(R.drawable.ic_arrow)
        }
        ibArrow.setOnClickListener {
            titleCallback.collapse(titleItem.resId)
            // opened is read after collapse has run, so the animation matches whatever value that
            // call leaves.
            if (titleItem.opened) {
                animateExpand()
            } else {
                animateCollapse()
            }
        }
        ibSort.setOnClickListener {
            // The `it` in the inner lambda is the dialog's result, not the clicked view. It is
            // sent to sort together with the type derived from the title id.
            val type = TitleItem.getType(titleItem.resId)
            PopupUtil.showSortDialog(it, type) {
                titleCallback.sort(type, it)
            }
        }
        ibAdd.setOnClickListener {
            // This maps each section title to the navigation action for creating that kind of
            // item. For example, R.string.tags leads to R.id.action_tag. Any other title returns
            // without navigating.
            val action = when(titleItem.resId) {
                R.string.places -> R.id.action_place
                R.string.folders -> R.id.action_folder
                R.string.tags -> R.id.action_tag
                R.string.trackers -> R.id.action_tracker
                else -> return@setOnClickListener
            }
            titleCallback.navigate(action)
        }
    }

}
