/*
 * Base type for drawer rows. Each subclass passes one of the kind codes below.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

import androidx.room.Ignore
const val HEADER = 1
const val TITLE = 2
const val FOLDER = 3
const val TAG = 4
const val PLACE = 5
const val TRACKER = 6
const val CAL_HEADER = 7
const val CAL_DAY_NAMES = 8
const val CAL_DAYS = 9
const val DROP_BOX = 10
const val PREMIUM = 11
const val APP_STATUS = 12

abstract class DrawerItem(drawerId: Int) {

    @Ignore
    var drawerId = 0

    init {
        this.drawerId = drawerId
    }

    /**
     * Both checks must be overridden, to say whether two rows are the same entry and whether its
     * shown data changed.
     */
    abstract fun areItemsTheSame(item: DrawerItem  ): Boolean
    abstract fun areContentsTheSame(item: DrawerItem  ): Boolean
}
