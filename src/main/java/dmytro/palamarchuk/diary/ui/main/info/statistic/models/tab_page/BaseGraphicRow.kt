/*
 * Base for graph rows, holding a maximum value plus scale and day label lists. The first
 * constructor lets a subclass build from another graph row's values under its own type code.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page

import java.util.ArrayList

open class BaseGraphicRow : BaseStatisticRow {

    /**
     * Passes the same list objects, so the new row and data share scaleNames and dayNames.
     */
    constructor(data: BaseGraphicRow, type: Int)
            : this(data.maxValue, data.scaleNames, data.dayNames, type)

    constructor(maxValue: Float,
                scaleNames: ArrayList<String> = arrayListOf(),
                dayNames: ArrayList<String> = arrayListOf(),
                type: Int = 0)
            : super(type) {
        this.maxValue = maxValue
        this.scaleNames = scaleNames
        this.dayNames = dayNames
    }

    val maxValue: Float
    var scaleNames: ArrayList<String>
    var dayNames: ArrayList<String>

    override fun areItemsTheSame(item: BaseStatisticRow) = item is BaseGraphicRow

    override fun areContentsTheSame(item: BaseStatisticRow): Boolean {
        // Sizes are checked first so the index loops never read past item's lists; for example,
        // [a,b] against [a,c] passes the size check and then fails at index 1.
        if (item is BaseGraphicRow &&
            maxValue == item.maxValue &&
            scaleNames.size == item.scaleNames.size &&
            dayNames.size == item.dayNames.size) {
            for (i in scaleNames.indices){
                if (scaleNames[i] != item.scaleNames[i]) return false
            }
            for (i in dayNames.indices){
                if (dayNames[i] != item.dayNames[i]) return false
            }

            return true
        }
        return false
    }
}
