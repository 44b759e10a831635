/*
 * A frame layout that paints the screen background color with its alpha scaled to 80%, chosen once
 * when the view is constructed.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class MapToolbarFrameLayout
@JvmOverloads constructor(
		context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
	: FrameLayout(context, attrs, defStyle)
{
	init
	{
		setBackgroundColor(ThemeUtil.adjustAlpha(ThemeUtil.getScreenBgColor(), 0.8f))
	}
}
