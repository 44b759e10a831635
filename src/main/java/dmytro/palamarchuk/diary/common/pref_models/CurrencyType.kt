/*
 * Fixed list of the currencies offered, each as a code and a display sign, kept in the order
 * written. Several signs repeat, such as "kr" for DKK, NOK and SEK, so only the name field tells
 * entries apart. Lookups by sign alone cannot pick a single currency.
 */
package dmytro.palamarchuk.diary.common.pref_models

object CurrencyType {
    val types = arrayOf(
            CurrencyItem("USD", "$"),
            CurrencyItem("EUR", "€"),
            CurrencyItem("GBP", "£"),
            CurrencyItem("CHF", "CHF"),
            CurrencyItem("CZK", "Kč"),
            CurrencyItem("UAH", "₴"),
            CurrencyItem("DKK", "kr"),
            CurrencyItem("BGN", "лв"),
            CurrencyItem("HRK", "kn"),
            CurrencyItem("GEL", "₾"),
            CurrencyItem("HUF", "ft"),
            CurrencyItem("NOK", "kr"),
            CurrencyItem("PLN", "zł"),
            CurrencyItem("RUB", "₽"),
            CurrencyItem("RON", "lei"),
            CurrencyItem("SEK", "kr"),
            CurrencyItem("TRY", "₺"),
            CurrencyItem("ILS", "₪"),
            CurrencyItem("KES", "Ksh"),
            CurrencyItem("BRL", "R$"),
            CurrencyItem("INR", "₹"),
            CurrencyItem("IDR", "Rp"),
            CurrencyItem("CNY", "¥"))
}
