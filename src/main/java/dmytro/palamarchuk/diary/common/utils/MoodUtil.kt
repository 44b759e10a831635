/*
 * Pairs each mood id with an icon string built from a Unicode code point and a string resource id.
 * getList joins icons and names by position, and id 0 has an empty icon.
 */
package dmytro.palamarchuk.diary.common.utils

import dmytro.palamarchuk.diary.R

object MoodUtil {

    val icons = arrayOf(
            "", String(Character.toChars(0x1F600)), String(Character.toChars(0x1F60A)),
            String(Character.toChars(0x1F610)), String(Character.toChars(0x1F61E)),
            String(Character.toChars(0x1F620))
    )

    val names = arrayOf(
            R.string.no_mood, R.string.happy, R.string.good,
            R.string.neuteral, R.string.bad, R.string.awful
    )

    data class MoodItem(val id: Int, val icon: String, val name: Int)

    fun getList() : List<MoodItem> {
        val list = mutableListOf<MoodItem>()

        // names must hold at least as many entries as icons. Both hold six here, so the ids run
        // 0..5.
        for (i in 0..icons.size - 1) {
            list.add(MoodItem(i, icons[i], names[i]))
        }

        return list
    }
}
