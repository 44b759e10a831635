/*
 * Shows an adapter's chips inside a FlowLayout and registers itself as the adapter's change
 * listener, so each notifyDataChanged removes every child and creates them all again.
 */
package dmytro.palamarchuk.diary.common.ui.views.chips

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

open class ChipGroupLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FlowLayout(context, attrs, defStyle), ChipsChangeListener {

    private var adapter: BaseChipsAdapter? = null
    /**
     * When true, each chip is given full width, so the flow puts one chip per row; a change
     * applies only at the next rebuild.
     */
    var linearMode = false

    fun getAdapter(): BaseChipsAdapter? {
        return adapter
    }

    fun setAdapter(adapter: BaseChipsAdapter?) {
        this.adapter = adapter
        adapter!!.listener = this
        changeAdapter()
    }

    private fun changeAdapter() {
        removeAllViews()
        adapter?.apply {
            for (i in 0 until getCount()) {
                val view = getView(this@ChipGroupLayout, i)
                // Children mirror the group's pressed and selected state.
                view.isDuplicateParentStateEnabled = true
                view.layoutParams = ViewGroup.LayoutParams(
                    if (linearMode) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    },
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                addView(view)
            }
        }
    }

    override fun onChanged() {
        changeAdapter()
    }

}
