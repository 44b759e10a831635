/*
 * Runs one app activity under Robolectric with native graphics and reports what its window shows,
 * instead of asserting anything. The activity class and its intent extras come from system
 * properties. Host's providers and native graphics are prepared before the activity is built.
 * Host.settle runs after setup, so the printed texts and the saved PNG reflect the settled window.
 */
package dmytro.palamarchuk.diary

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start under Robolectric (see README): boots the real App and an activity
 * (-Dactivity, default the launcher) with intent extras (-Dextras=key=value,...), prints the visible
 * texts of its window and saves target/screen.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val name = System.getProperty("activity").orEmpty().ifEmpty { ".ui.main.MainActivity" }
        // A name starting with a dot is taken as relative to the app package:
        // ".ui.main.MainActivity" becomes "dmytro.palamarchuk.diary.ui.main.MainActivity". Any
        // other name must be a full class name.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(if (name.startsWith(".")) "dmytro.palamarchuk.diary$name" else name) as Class<Activity>
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        // With -Dextras=id=5,title=a=b the entries become id → Int 5 and title → String "a=b".
        // Entries without '=' are dropped. Splitting with limit 2 keeps any later '=' inside the
        // value. Only values that parse as Int become Int extras.
        System.getProperty("extras").orEmpty().split(',').filter { '=' in it }.forEach {
            val (key, value) = it.split('=', limit = 2)
            value.toIntOrNull()?.let { number -> intent.putExtra(key, number) } ?: intent.putExtra(key, value)
        }
        Host.installProviders()
        Host.prepareNativeGraphics()
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        Host.settle()
        val root = activity.window.decorView
        println("== ${cls.name}")
        printTexts(root)
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // still gets a 1x1 picture.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== window saved to target/screen.png ${root.width}x${root.height}")
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
