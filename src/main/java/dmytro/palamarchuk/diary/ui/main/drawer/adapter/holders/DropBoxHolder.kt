/*
 * Binds the Dropbox row of the drawer. On every bind it pads the root layout so its content clears
 * the system status bar. It also makes the whole row navigate through NavigatorCallback to the
 * Dropbox action. The title and subtitle text are then chosen from the item's connection status
 * and email.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatusType
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.NavigatorCallback
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DropBoxDrawerItem

class DropBoxHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    private val callback: NavigatorCallback,
) : BaseDrawerHolder(
    layoutInflater.inflate(
        R.layout.drawer_drop_box,
        parent,
        false
    )
) {

    // System status bar height plus a margin, or a fixed fallback when the dimension is unknown
    private fun getStatusBarHeight(rootView: View): Int {
        // Looks up the platform status_bar_height dimension by name. getIdentifier returns 0 when
        // it is not found, which selects the fallback branch.
        val resources: Resources = rootView.context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            // Adds 15 dp of space below the status bar height. toInt drops any fractional pixel.
            resources.getDimensionPixelSize(resourceId) + rootView.context.dp(15).toInt()
        } else {
            // Fallback of 45 dp, rounded up to a whole pixel.
            Math.ceil(rootView.context.dp(45).toDouble()).toInt()
        }
    }

    private fun initStatusBarHeight(rootView: View) {
        val statusBarHeight = getStatusBarHeight(rootView)
        // Sets left padding to 0, top to the status bar height, right to 10 dp and bottom to 15
        // dp. This overwrites any padding set in the layout XML.
        rootView.setPadding(
            0, statusBarHeight, rootView.context.dp(10)
                .toInt(), rootView.context.dp(15).toInt()
        )
    }

    override fun bind(drawerItem: DrawerItem) {
        val root = itemView.findViewById<LinearLayout>(R.id.root_layout)
        // The padding is recomputed on each bind. Because setPadding overwrites, repeated binds do
        // not add up.
        initStatusBarHeight(root)
        root.setOnClickListener { callback.navigate(R.id.action_dropbox) }
        // This cast comes after the click listener is set, so a wrong item type throws only after
        // the row is already clickable.
        drawerItem as DropBoxDrawerItem


        val titleView = itemView.findViewById<TextView>(R.id.tv_dropbox_title)
        val statusView = itemView.findViewById<TextView>(R.id.tv_dropbox_subtitle)

        // DISCONNECTED shows the connect prompt with no subtitle. Every other status shows the
        // connected title and a visible subtitle.
        if (drawerItem.dbxStatus.type == DbxStatusType.DISCONNECTED) {
            titleView.setText(R.string.connect_dropbox_account)
            statusView.visibility = View.GONE
        } else {
            titleView.setText(R.string.dropbox_already_connected)
            statusView.visibility = View.VISIBLE
            when (drawerItem.dbxStatus.type) {
                DbxStatusType.CONNECTED -> {
                    // When no email is known for a connected account, the subtitle is hidden
                    // instead of left blank.
                    if (drawerItem.email != null) {
                        statusView.text = drawerItem.email

                    } else {
                        statusView.visibility = View.GONE
                    }
                }
                DbxStatusType.SYNC -> statusView.setText(R.string.synchronizing)
                DbxStatusType.DOWNLOADING -> statusView.setText(R.string.downloading)
                DbxStatusType.UPLOADING -> statusView.setText(R.string.uploading)
                DbxStatusType.DELETING -> statusView.setText(R.string.deleting)
                else -> {

                }
            }
        }
    }
}
