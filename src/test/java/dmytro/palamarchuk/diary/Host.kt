package dmytro.palamarchuk.diary

import android.app.Service
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import dmytro.palamarchuk.diary.database.models.Event
import dmytro.palamarchuk.diary.database.tables.EventTable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * What a device does for the app and Robolectric leaves out: the content providers declared in
 * the manifest (androidx.startup with WorkManager, the process lifecycle, the FileProvider) are
 * created when the process starts.
 */
object Host {

    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        // Each test is a new process with its own folders: FileProvider's paths, which it keeps
        // for the process, are found anew.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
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

    /**
     * Settles until the condition holds, for work that takes real time (threads, the network); after
     * about 30 s it gives up and leaves the test's assertions to tell what is missing.
     */
    fun settleUntil(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            settle(1)
        }
    }

    /**
     * What the system does with the services the app started: creates each and hands it its start
     * command, until none is left.
     */
    fun runStartedServices() {
        val app = RuntimeEnvironment.getApplication()
        var startId = 0
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, ++startId)
        }
    }

    /**
     * A tap, after which the main thread runs on once, as it does between a user's taps: the older
     * screens' click listeners (ButterKnife) take no second tap until it has, and dialog buttons
     * act from it.
     */
    fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Robolectric's native graphics fill their JNI class cache on first use, and when two threads
     * (the main thread and the program's IO threads) first use it together the JVM can abort
     * ("Class not found: java/nio/..."). Copying pixels to a buffer once on the test's thread fills
     * it before the program draws or decodes on other threads.
     */
    fun prepareNativeGraphics() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }

    /**
     * Runs the block while the program's background work (Dispatchers.Default, where its screens
     * read the database) waits, as on a slow device; the work goes on after it.
     */
    fun whileBackgroundWaits(block: () -> Unit) {
        val threads = maxOf(2, Runtime.getRuntime().availableProcessors())
        val busy = CountDownLatch(threads)
        val gate = CountDownLatch(1)
        repeat(threads) { CoroutineScope(Dispatchers.Default).launch { busy.countDown(); gate.await() } }
        busy.await()
        try {
            block()
        } finally {
            gate.countDown()
        }
    }

    /** Runs database work off the main thread, as the program does, and returns its result. */
    fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /** Saves an event to the older database (DBMyNotebook), in the first folder and with no place. */
    fun saveOlderEvent(title: String, time: Long) = Event("").also {
        it.title = title
        it.time = time
        it.timeCreate = time
        it.timeChange = time
        it.folder = 1
        it.place = 1
        EventTable().save(it)
    }
}
