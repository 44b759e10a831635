/*
 * Shows a folder chip: a folder icon and a bold title laid out horizontally over a pill-shaped
 * background. The children and padding are built in init. setFolder then tints the icon and title
 * with the folder's color and gives the background paint that color at reduced alpha. Until
 * setFolder runs the paint color is 0, so no background is drawn.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.FoldersUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.common.utils.dp

class FolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Background alpha out of 255, stronger in the dark theme and read once at construction.
     */
    private var alpha = if (ThemeUtil.isDarkTheme) 50 else 20

    private val icon: ImageView
    private val title: TextView

    init {
        // Needed so that this LinearLayout calls onDraw for the background.
        setWillNotDraw(false)
        orientation = HORIZONTAL

        icon = ImageView(context)
        icon.setImageResource(R.drawable.ic_folder)
        icon.layoutParams = LayoutParams(context.dp(18).toInt(), context.dp(18).toInt())
        addView(icon)

        title = TextView(context)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        title.textSize = 16f
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.layoutParams = layoutParams
        title.setPadding(context.dp(5).toInt(), 0, 0, 0)
        addView(title)

        setPadding(context.dp(10).toInt(), 0, context.dp(10).toInt(), 0)
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null && paint.color != 0) {
            // The corner radius is half the height, so the ends are semicircles; a height of 36
            // gives a radius of 18.
            val c = canvas.height / 2f
            canvas.drawRoundRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), c, c, paint)
        }

        super.onDraw(canvas)
    }

    fun setFolder(colorId: Int, name: String) {
        title.text = name
        title.setTextColor(FoldersUtil.getColor(colorId))
        icon.imageTintList = FoldersUtil.getColorStateList(colorId)
        paint.color = FoldersUtil.getColor(colorId)
        // Alpha must be set after the color, because assigning the color replaces the alpha.
        paint.alpha = alpha

        invalidate()
    }
}
