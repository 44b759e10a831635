/*
 * Tells RecyclerView's DiffUtil how two event lists differ: items are matched by id, then compared
 * by equality and, when both sides have cards, card by card in order.
 */
package dmytro.palamarchuk.diary.ui.main.events

import androidx.recyclerview.widget.DiffUtil

class EventsDiffCallback(
    val oldList: List<EventListItem>,
    val newList: List<EventListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newList[newItemPosition]
        val oldItem = oldList[oldItemPosition]
        return if (newItem == oldItem) {
            // If only one side has cards, the equality check below fails, so the item is treated
            // as changed.
            if (oldItem.cards != null && newItem.cards != null) {
                val oldCards = oldItem.cards!!
                val newCards = newItem.cards!!

                // A size mismatch means changed contents. Otherwise cards are compared pairwise by
                // position, so the same cards in a different order also count as a change.
                return if (oldCards.size != newCards.size) {
                    false
                } else {
                    oldCards.zip(newCards).all { (x, y) -> x == y }
                }
            } else {
                oldItem.cards == newItem.cards
            }
        } else {
            false
        }
    }
}
