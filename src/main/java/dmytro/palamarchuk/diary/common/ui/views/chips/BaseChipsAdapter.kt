/*
 * Supplies chip views by position and tells its single registered listener to rebuild on
 * notifyDataChanged.
 */
package dmytro.palamarchuk.diary.common.ui.views.chips

import android.view.View

abstract class BaseChipsAdapter {

    var listener: ChipsChangeListener? = null

    abstract fun getCount(): Int
    abstract fun getView(parent: FlowLayout, position: Int): View

    fun notifyDataChanged() {
        listener?.onChanged()
    }

}
