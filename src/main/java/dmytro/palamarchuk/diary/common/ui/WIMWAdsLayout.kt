/*
 * Self-inflating promo banner that links to an app on Google Play. Both buttons hide the banner
 * and clear the PrefUtil.isShowWIMWAds flag, and the open button then launches the store. The
 * companion show inserts a single instance right after the first child of a given linear layout.
 */
package dmytro.palamarchuk.diary.common.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil

class WIMWAdsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.layout_wimw_ads, this)
        orientation = VERTICAL

        findViewById<Button>(R.id.b_close).setOnClickListener { close() }
        findViewById<Button>(R.id.b_open_gp).setOnClickListener {
            close()
            val uri = Uri.parse("market://details?id=com.dp.whatinmywallet")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store screen out of history once the user leaves it.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            try {
                context.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.dp.whatinmywallet")
                    )
                )
            }
        }
    }

    private fun close() {
        PrefUtil.isShowWIMWAds = false
        visibility = GONE
    }

    companion object {

        fun show(rootLay: LinearLayout) {
            // Guards against duplicates: if a view with this id is already in the layout, nothing
            // is added.
            if (rootLay.findViewById<View?>(R.id.wimw_ads) != null) {
                return
            }

            val view = WIMWAdsLayout(rootLay.context)
            view.id = R.id.wimw_ads
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Index 1 places the banner after the first child, so the layout needs at least one
            // child or addView throws.
            rootLay.addView(view, 1)
        }
    }

}
