/*
 * Opens the system share chooser either for a file on disk or for a piece of plain text. shareFile
 * posts its work to the main thread through a global coroutine, chooses a MIME type from the
 * file's extension and starts the chooser from the application context. shareText builds a
 * text-only send intent and starts it from the caller's context, first calling PassLockManager's
 * skipCheck. Neither method returns a result or checks whether any app can handle the intent.
 */
package dmytro.palamarchuk.diary.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.PassLockManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ShareUtil {

    fun shareFile(path: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val file = File(path)
            // Only an extension equal to "pdf" gets the PDF type; every other file is offered as
            // text/plain.
            val mime =
                if (file.getExt() == "pdf") "application/pdf" else "text/plain"
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                type = mime
            }
            // Relaxed VM policy so the file:// URI can be handed to other apps
            val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
            // A builder with nothing enabled produces a policy with no VM checks, and that policy
            // replaces whatever VM policy was set before.
            StrictMode.setVmPolicy(builder.build())
            val chooser = Intent.createChooser(shareIntent, App.app.getString(R.string.share_file))
            // The chooser is started from the application context rather than an Activity, so the
            // new-task flag is required.
            chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            App.app.startActivity(chooser)
        }
    }

    @JvmStatic fun shareText(c: Context, body: String?) {
        val application = App.app
        // This runs before the chooser is started, so the lock manager is told before the app
        // loses focus.
        PassLockManager.manager.skipCheck()
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, body)
        val intent = Intent.createChooser(shareIntent, application.resources.getString(R.string.share))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        c.startActivity(intent)
    }
}
