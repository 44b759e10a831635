/*
 * Heading row of type TITLE whose name is given directly or looked up from a string resource
 * through App.app. Any two titles are the same item, and their content differs only by name.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page

import dmytro.palamarchuk.diary.App

class TitleStatisticRow : BaseStatisticRow {

    constructor(stringId: Int) : this(App.app.getString(stringId))

    constructor(name: String) : super(TITLE) {
        this.name = name
    }

    val name: String

    override fun areItemsTheSame(item: BaseStatisticRow) = item is TitleStatisticRow

    override fun areContentsTheSame(item: BaseStatisticRow) = item is TitleStatisticRow && item.name == name
}
