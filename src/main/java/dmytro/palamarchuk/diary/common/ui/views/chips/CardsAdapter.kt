/*
 * Builds card chips: each Card names a layout resource, getView inflates it into the FlowLayout
 * parent, and the layout id alone decides which of the card's fields are bound to which child
 * views. Cards come from the ChipsAdapter list, so any change to that list rebuilds every card
 * view through the group's listener.
 */
package dmytro.palamarchuk.diary.common.ui.views.chips

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.FoldersUtil

class CardsAdapter(context: Context) : ChipsAdapter<CardsAdapter.Card>() {
    private val inflater = LayoutInflater.from(context)

    override fun getView(parent: FlowLayout, position: Int, card: Card): View {
        // attachToRoot is false because the group adds the returned view itself after setting its
        // layout params.
        val view = inflater.inflate(card.lay, parent, false)
        // A layout not listed here is returned inflated but with nothing bound.
        when (card.lay) {
            R.layout.item_card, R.layout.item_card_weather -> {
                view.findViewById<ImageView>(R.id.iv_icon).setImageResource(card.icon)
                view.findViewById<TextView>(R.id.tv_name).text = card.text
            }
            R.layout.item_card_tracker -> {
                view.findViewById<TextView>(R.id.tv_icon).text = card.iconText
                view.findViewById<TextView>(R.id.tv_name).text = card.text
            }
            R.layout.item_card_icon -> {
                view.findViewById<ImageView>(R.id.iv_icon).setImageResource(card.icon)
            }
            R.layout.item_card_text_icon -> {
                view.findViewById<TextView>(R.id.tv_icon).text = card.iconText
            }
            // The folder color drives both the icon tint and the name's text color through
            // FoldersUtil.
            R.layout.item_card_folder -> {
                view.findViewById<ImageView>(R.id.iv_folder)
                    .imageTintList = FoldersUtil.getColorStateList(card.color)
                val folderName = view.findViewById<TextView>(R.id.tv_folder_name)
                folderName.text = card.text
                folderName.setTextColor(FoldersUtil.getColor(card.color))
            }
        }
        return view
    }

    /**
     * Fields a constructor does not set keep 0 or null. The plain and weather layouts read both
     * icon and text, which only the four-argument constructor sets. The tracker layout reads
     * iconText and text, which the three-argument constructor sets.
     */
    class Card {
        internal var lay = 0
        internal var icon = 0
        internal var color = 0
        internal var text: String? = null
        internal var iconText: String? = null

        constructor(lay: Int, icon: Int) {
            this.lay = lay
            this.icon = icon
        }

        constructor(lay: Int, iconText: String?, text: String?) {
            this.lay = lay
            this.iconText = iconText
            this.text = text
        }

        constructor(lay: Int, icon: Int, color: Int, text: String?) {
            this.lay = lay
            this.icon = icon
            this.color = color
            this.text = text
        }
    }

}
