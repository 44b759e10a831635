/*
 * Pairs a currency code with the sign shown next to amounts.
 */
package dmytro.palamarchuk.diary.common.pref_models

data class CurrencyItem(val name: String, val sign: String)
