/*
 * Builds an anchored dropdown menu from rows that are titles, icon-and-text rows, or icon-and-text
 * rows with a checkbox icon. Callers fill the row list through the add methods, then call show,
 * which wraps the list in PopupAdapter, sizes the popup from the row texts and anchors it to view.
 * PopupAdapter picks a layout for each row by its type, and the click listener passes non-header
 * rows back to the caller before closing the popup.
 */
package dmytro.palamarchuk.diary.common.ui.popup

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.ListPopupWindow
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.popup.PopupBuilder.Type.HEADER
import dmytro.palamarchuk.diary.common.ui.popup.PopupBuilder.Type.IMG_TXT
import dmytro.palamarchuk.diary.common.ui.popup.PopupBuilder.Type.IMG_TXT_CHECKER
import dmytro.palamarchuk.diary.common.utils.dp

class PopupBuilder(val view: View) {

    /**
     * icon1 is not read for HEADER rows, and checked is read only for IMG_TXT_CHECKER rows.
     */
    data class Item(val type: Type, val icon1: Int? = null, val text: String, val checked: Boolean? = null)
    enum class Type { HEADER, IMG_TXT, IMG_TXT_CHECKER }

    /**
     * Shared by the add methods and every show call; nothing clears it, so rows accumulate across
     * calls.
     */
    private val list = arrayListOf<Item>()
    /**
     * Assigned only inside show, which the click listener relies on.
     */
    private lateinit var adapter: PopupAdapter

    // Widest row text plus fixed paddings, limited to 350dp
    private fun calculateWidth(): Int {
        var maxWidth = 0
        val bounds = Rect()
        val textPaint = Paint()
        // Every row is measured at this one text size, whatever size its layout uses.
        textPaint.textSize = App.app.dp(16)

        // Becomes true when any row is IMG_TXT_CHECKER, whether checked or not, to reserve room
        // for the second icon.
        var isChecked = false
        list.forEach { item ->
            textPaint.getTextBounds(item.text, 0, item.text.length, bounds)
            val w = bounds.width()
            if (w > maxWidth) maxWidth = w

            if (item.type == IMG_TXT_CHECKER) isChecked = true
        }
        // For example, a widest text of 200 px with a checker row present gives 200 plus dp(73)
        // plus dp(32), which is then clamped by the cap below.
        var width = maxWidth + App.app.dp(
            73
        ).toInt()
        if (isChecked) {
            width += App.app.dp(32).toInt()
        }

        val maxWidthForPopup = App.app.dp(350).toInt() //some larger enough value
        if (width > maxWidthForPopup) width = maxWidthForPopup
        return width
    }

    /**
     * Appends the given rows after any already added.
     */
    fun addAll(list: ArrayList<Item>) {
        this.list.addAll(list)
    }
    fun addCheckerRow(@DrawableRes icon: Int, @StringRes text: Int, checked: Boolean) = list.add(Item(IMG_TXT_CHECKER, icon, App.app.getString(text), checked))
    fun addCheckerRow(@DrawableRes icon: Int, text: String, checked: Boolean) = list.add(Item(IMG_TXT_CHECKER, icon, text, checked))
    fun addIconRow(@DrawableRes icon: Int, @StringRes text: Int) = list.add(Item(IMG_TXT, icon, App.app.getString(text)))
    fun addIconRow(@DrawableRes icon: Int, text: String) = list.add(Item(IMG_TXT, icon, text))
    fun addTitle(@StringRes text: Int) = list.add(Item(HEADER, null, App.app.getString(text)))
    fun addTitle(text: String) = list.add(Item(HEADER, null, text))

    fun show(isModal: Boolean = true, callback: (Int, Item) -> Unit): ListPopupWindow {
        val popup = ListPopupWindow(view.context)
        // Each call makes a new adapter and popup over the same accumulated list.
        adapter = PopupAdapter(view.context, list)
        popup.setAnchorView(view)
        popup.setAdapter(adapter)
        popup.width = calculateWidth()
        // Positions count header rows too, so the callback's index follows the order of the add
        // calls.
        popup.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)!!
            // Clicks on title rows are ignored and leave the popup open.
            if (item.type != HEADER) {
                callback(position, item)
                popup.dismiss()
            }
        }
        popup.isModal = isModal
        popup.show()

        return popup
    }

    private inner class PopupAdapter(context: Context, list: List<Item>) : ArrayAdapter<Item>(context, 0, list) {

        /**
         * A row view is inflated on each call, with the layout chosen by the item's type.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)!!
            val view: View
            when (item.type) {
                IMG_TXT -> {
                    view = LayoutInflater.from(context).inflate(R.layout.popup_row_icon_text, parent, false)
                    val tvName = view.findViewById<TextView>(R.id.tv_menu_name)
                    val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
                    tvName.text = item.text
                    item.icon1?.let { ivIcon.setImageResource(it) }
                }

                IMG_TXT_CHECKER -> {
                    view = LayoutInflater.from(context).inflate(R.layout.popup_row_icon_text, parent, false)
                    val tvName = view.findViewById<TextView>(R.id.tv_menu_name)
                    val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
                    val ivIcon2 = view.findViewById<ImageView>(R.id.iv_icon2)
                    // Checker rows share the icon-text layout and differ only by showing iv_icon2
                    // and filling it from checked.
                    ivIcon2.visibility = View.VISIBLE
                    tvName.text = item.text
                    item.icon1?.let { ivIcon.setImageResource(it) }
                    // A null checked leaves iv_icon2 visible without setting an image on it here.
                    item.checked?.let { checked -> ivIcon2.setImageResource(if (checked) R.drawable.ic_check_box else R.drawable.ic_check_box_outline) }
                }

                HEADER -> {
                    // Titles use their own text-only layout, so icon1 is not shown.
                    view = LayoutInflater.from(context).inflate(R.layout.popup_row_title, parent, false)
                    val tvName = view.findViewById<TextView>(R.id.tv_menu_name)
                    tvName.text = item.text
                }
            }
            return view
        }
    }
}
