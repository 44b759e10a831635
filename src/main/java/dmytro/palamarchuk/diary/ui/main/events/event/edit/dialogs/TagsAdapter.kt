/*
 * Turns each TagDrawerItem into a clickable chip showing the tag's name and reports a tap on that
 * chip to the constructor's callback. One inflater, built from the constructor's context, serves
 * every item.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipsAdapter
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem

internal class TagsAdapter(context: Context, private val callback: (item: TagDrawerItem) -> Unit)
    : ChipsAdapter<TagDrawerItem>() {


    private val inflater: LayoutInflater = LayoutInflater.from(context)


    override fun getView(parent: FlowLayout, position: Int, item: TagDrawerItem): View {
        // Passing false inflates the chip without attaching it, so whoever calls getView adds it
        // to the parent.
        val view = inflater.inflate(R.layout.item_tag, parent as ViewGroup, false)
        val textView = view.findViewById<View>(R.id.text) as TextView
        textView.text = item.name
        view.setOnClickListener {
            callback.invoke(item)
        }
        view.isClickable = true
        return view
    }
}
