/*
 * Backs a chip row of an event's tags. Position 0 holds an empty placeholder chip that triggers
 * onAddClick, and every later chip is a tag that is removed by double click. Each added tag's id
 * goes into selectedTagIds. Removal drops that id, reports the removed Tag through onRemoveTag and
 * redraws the row.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.interfaces.DoubleClickListener
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipsAdapter
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout
import dmytro.palamarchuk.diary.db.tag.Tag

class TagsAdapter(
    private val context: Context,
    private val onAddClick: () -> Unit,
    private val onRemoveTag: (tag: Tag) -> Unit
) : ChipsAdapter<Tag>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Holds ids of real tags only, because init adds the placeholder through super.add and so
     * never records its id here.
     */
    val selectedTagIds = HashSet<Int>()

    init {
        // Empty first chip acts as the "add tag" button
        super.add(Tag())
    }

    override fun add(item: Tag) {
        super.add(item)
        selectedTagIds.add(item.id)
    }

    override fun add(list: List<Tag>) {
        super.add(list)
        list.forEach { selectedTagIds.add(it.id) }
    }

    override fun getView(parent: FlowLayout, position: Int, tag: Tag): View {
        val v: View

        // The empty-name check keeps a real tag that ends up at position 0 from being drawn as the
        // add button.
        if (position == 0 && tag.name.isEmpty()) {
            v = inflater.inflate(R.layout.item_tag_first, parent, false)
            v.setOnClickListener { onAddClick.invoke() }
        } else {
            v = inflater.inflate(R.layout.item_tag, parent, false)
            v.findViewById<TextView>(R.id.text).text = tag.name
            v.setOnClickListener(object : DoubleClickListener() {
                override fun onSingleClick(v: View) {
                    // lastClick starts at 0, so the first single click always shows the hint.
                    // Later clicks show it only after more than 5000 ms, and all chips share this
                    // one timer.
                    if (System.currentTimeMillis() - lastClick > 5000) {
                        lastClick = System.currentTimeMillis()
                        Toast.makeText(context, R.string.double_click_for_removing_tag, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onDoubleClick(v: View) {
                    // Removes the item at the position captured when this view was built, then
                    // updates selectedTagIds before redrawing.
                    onRemoveTag.invoke(list.removeAt(position))
                    selectedTagIds.remove(tag.id)
                    notifyDataChanged()
                }
            })
        }
        v.isClickable = true
        return v
    }

    private var lastClick = 0L
}
