/*
 * Carries per-day income and expense maps with the base graph row's data; any two rows of this
 * class are the same item, while contents match only when both maps and the base row's contents
 * agree.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.wallet

import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseGraphicRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseStatisticRow

import java.util.HashMap

class WalletStatisticRow(
	graphicRow: BaseGraphicRow,
	val dayToInc: HashMap<String, Float>, val dayToExp: HashMap<String, Float>
) : BaseGraphicRow(graphicRow,
	1) {

	override fun areContentsTheSame(item: BaseStatisticRow): Boolean {
		if (item is WalletStatisticRow) {
			// Equal sizes plus a match for every own key mean both maps hold the same keys, since
			// a missing key gives null.
			if (dayToInc.size == item.dayToInc.size &&
				dayToExp.size == item.dayToExp.size) {

				for (i in dayToInc.keys) {
					if (item.dayToInc.get(i) != dayToInc.get(i)) {
						return false
					}
				}
				for (i in dayToExp.keys) {
					if (item.dayToExp[i] != dayToExp[i]) {
						return false
					}
				}

				return super.areContentsTheSame(item)
			} else {
				return false
			}
		} else {
			return false
		}
	}

	override fun areItemsTheSame(item: BaseStatisticRow): Boolean {
		return item is WalletStatisticRow
	}

}
