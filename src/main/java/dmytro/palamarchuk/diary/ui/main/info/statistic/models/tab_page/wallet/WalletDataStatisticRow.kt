/*
 * Holds a row's income and expense sums; the contents of two such rows match only when both sums
 * are exactly equal.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.wallet

import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseStatisticRow

class WalletDataStatisticRow(
	val incomeSum: Float,
	val expenseSum: Float
) : BaseStatisticRow(2) {

	override fun areContentsTheSame(item: BaseStatisticRow): Boolean {
		return if (item is WalletDataStatisticRow) {
			incomeSum == item.incomeSum && expenseSum == item.expenseSum
		} else {
			false
		}
	}

	/**
	 * Any two rows of this type count as one item, whatever their sums.
	 */
	override fun areItemsTheSame(item: BaseStatisticRow): Boolean {
		return item is WalletDataStatisticRow
	}

}
