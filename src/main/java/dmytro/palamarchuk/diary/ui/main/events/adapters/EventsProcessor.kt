package dmytro.palamarchuk.diary.ui.main.events.adapters

import dmytro.palamarchuk.diary.common.pref_models.FirstDayType
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.utils.CalendarUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.db.event.EventList

// Stores in each event the position of the header of the group it belongs to.
internal object EventsProcessor : (List<EventList>) -> List<EventList> {
    /**
     * For example, if the first two events fall in one group and the third starts another, their
     * header positions become 0, 0 and 2.
     */
    override fun invoke(events: List<EventList>): List<EventList> {
        var groupBy: EventList? = null
        for (i in events.indices) {
            val event = events[i]
            // Each event is compared with the event just before it, not with the group's first
            // event, so a group is a contiguous run.
            event.headerPosition = if (groupBy == null) {
                LogUtil.log("onBindHeaderViewHolder: header at $i: $event")
                0
            } else {
                if (CalendarUtil.isNewGroup(groupBy.time, event.time, PrefKeys.groupingType, FirstDayType.isMondayFirst)) {
                    // Mutates the events in place and returns the same list instance.
                    i.toLong()
                } else {
                    groupBy.headerPosition
                }
            }
            groupBy = events[i]
        }

        return events
    }
}
