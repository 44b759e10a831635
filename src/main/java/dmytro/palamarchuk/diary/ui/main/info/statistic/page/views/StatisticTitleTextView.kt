/*
 * A bold section title for the statistics list, in the theme colour at 20 sp, with twice as much
 * padding on the left as on the other sides; build creates one for a RecyclerView.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.page.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class StatisticTitleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextView(context, attrs, defStyle) {
    companion object {
        fun build(viewGroup: ViewGroup): View {
            val context = viewGroup.context
            val tagDataView = StatisticTitleTextView(context)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its text.
            tagDataView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            return tagDataView
        }
    }

    init {
        val pdLeft = context.dp(10).toInt()
        setPadding(pdLeft*2, pdLeft, pdLeft, pdLeft)
        setTextColor(ThemeUtil.getThemeColor())
        // A plain float size is taken in sp.
        textSize = 20f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
}
