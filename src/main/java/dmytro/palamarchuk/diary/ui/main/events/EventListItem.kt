/*
 * Display model for one diary entry in the events list, built from an EventList row. The secondary
 * constructor formats the entry's time into day, date and clock strings, then appends chip cards
 * in a fixed order, several of them gated by PrefKeys switches. needToUpdate lets the list consume
 * a one-time refresh signal, and cards() creates the card list on first use.
 */
package dmytro.palamarchuk.diary.ui.main.events

import android.text.TextUtils
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.ui.views.chips.CardsAdapter
import dmytro.palamarchuk.diary.common.utils.MoodUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.event.EventList
import java.util.Date

/**
 * As a data class, equals, hashCode and copy cover only the constructor properties, including
 * cards, so needToUpdate plays no part in equality.
 */
data class EventListItem constructor(
        val id: Int = 0,
        val title: String?,
        val text: String?,
        val dayOfWeek: String,
        val dayOfMonth: String,
        val time: String,
        val timeValue: Long,
        val picturesCount: Int,
        var cards: ArrayList<CardsAdapter.Card>? = null,
        var headerPosition: Long = 0,
        var headerTitle: String? = null
) {
    // Reports true only once, then resets itself
    var needToUpdate = true
        get() {
            if (field) {
                field = false
                return true
            }
            return false
        }

    /**
     * Creates the card list lazily, so only entries that get at least one card allocate it.
     * Entries with no cards keep cards as null.
     */
    private fun cards(): ArrayList<CardsAdapter.Card> {
        if (cards == null) {
            cards = ArrayList()
        }
        return cards!!
    }

    /**
     * Empty titles or texts become null. Date reads the time as epoch milliseconds, while
     * timeValue keeps the raw number. Cards are added in the order below, which fixes their order
     * in cards.
     */
    constructor(it: EventList) : this(
            id = it.id,
            title = if (TextUtils.isEmpty(it.title)) null else it.title,
            text = if (TextUtils.isEmpty(it.text)) null else it.text,
            dayOfWeek = StringUtil.getDayOfWeek(Date(it.time)),
            dayOfMonth = StringUtil.getDayOfMonth(Date(it.time), PrefKeys.isWeekType),
            time = StringUtil.getTime(Date(it.time)),
            timeValue = it.time,
            picturesCount = it.picturesCount,
            cards = null,
            headerPosition = 0,
            headerTitle = null) {

        if (it.isNotification) {
            this.cards().add(CardsAdapter.Card(R.layout.item_card_icon, R.drawable.ic_attach))
        }

        if (it.isReminder) {
            this.cards().add(CardsAdapter.Card(R.layout.item_card_icon, R.drawable.ic_alarm))
        }

        if (PrefKeys.enableMood) {
            // moodId must be a valid index into MoodUtil.icons, or the lookup throws.
            it.moodId?.let { moodId ->
                this.cards().add(CardsAdapter.Card(R.layout.item_card_text_icon, MoodUtil.icons[moodId], null))
            }
        }

        it.getFolder()?.let { folder ->
            this.cards().add(CardsAdapter.Card(R.layout.item_card_folder, 0, folder.first, folder.second))
        }

        if (it.tagsCount > 0) {
            this.cards().add(CardsAdapter.Card(R.layout.item_card, R.drawable.ic_tag, 0, it.tagsCount.toString()))
        }

        if (it.audiosCount > 0) {
            this.cards().add(CardsAdapter.Card(R.layout.item_card, R.drawable.ic_audiotrack, 0, it.audiosCount.toString()))
        }

        if (PrefKeys.enableWallet) {
            it.getWallet()?.let { amount ->
                val value = String.format("%s %s", amount, PrefKeys.currency)
                this.cards().add(CardsAdapter.Card(R.layout.item_card, R.drawable.ic_wallet, 0, value))
            }
        }

        // Each tracker value adds its own card, so an entry with three values gets three tracker
        // cards. A null list adds none.
        it.trackerValues?.let { values ->
            values.forEach { value ->
                val tracker = String.format("%s %s", StringUtil.formatWalletValue(value.value), value.unit)
                this.cards().add(CardsAdapter.Card(R.layout.item_card_tracker, value.icon, tracker))
            }
        }

        if (PrefKeys.enableWeather) {
            it.getWeather()?.let { weather ->
                val temp = String.format("%s%s", weather.tempByType, weather.tempUnit)
                this.cards().add(CardsAdapter.Card(R.layout.item_card_weather, weather.iconId, 0, temp))
            }
        }

        it.placeName?.let { placeName ->
            this.cards().add(CardsAdapter.Card(R.layout.item_card, R.drawable.ic_place, 0, placeName))
        }
    }

}
