package dmytro.palamarchuk.diary

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

/**
 * What a device does for the app and Robolectric leaves out: the content providers declared in
 * the manifest (androidx.startup with WorkManager, the process lifecycle, the FileProvider) are
 * created when the process starts.
 */
object Host {

    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /**
     * Lets background work (Room, coroutines, WorkManager) post its results to the main thread,
     * and the main thread's clock run on, so animations end.
     */
    fun settle(rounds: Int = 30) {
        repeat(rounds) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Runs database work off the main thread, as the program does, and returns its result. */
    fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()
}
