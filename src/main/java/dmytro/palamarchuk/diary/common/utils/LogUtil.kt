/*
 * Sends debug messages to logcat under the tag "pdiary" and appends them, timestamped, to
 * `FileUtil.getLogFile()`. `initCrashHandler` installs a process-wide handler that writes uncaught
 * exceptions to that log before the previous handler runs. Every output path first checks
 * `SHOW_LOGS`.
 */
package dmytro.palamarchuk.diary.common.utils

import android.text.format.DateFormat
import android.util.Log

import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

object LogUtil {
  /**
   * While this is false, every logging method returns at once, including the crash handler's file
   * write.
   */
  private const val SHOW_LOGS = false
  private fun getLogDate(): String {
    return DateFormat.format("yyyy-MM-dd HH:mm:ss", Date()).toString()
  }

  fun getThreadName() = Thread.currentThread().name

  fun log(e: Exception, writeToFile: Boolean = false) {
    if (!SHOW_LOGS) return
    Log.d("pdiary", "Error: ${e.message}")
  }

  fun log(o: Any, writeToFile: Boolean = false) {
    if (!SHOW_LOGS) return
    Log.d("pdiary", o.toString())
  }

  fun trace() {
    if (!SHOW_LOGS) return
    // A fresh Throwable captures the current call stack, which is printed without anything being
    // thrown.
    val e = Throwable()
    val writer = StringWriter()
    e.printStackTrace(PrintWriter(writer))
    Log.d("pdiary", "TRACE: $writer")
  }

  fun writeLogToFile(message: String) {
    if (!SHOW_LOGS) return
    Log.d("pdiary", message)
    try {
      // Opens the file in append mode, so each call adds one timestamped line. An IOException is
      // printed and not rethrown.
      val out = BufferedWriter(FileWriter(FileUtil.getLogFile(), true))
      out.append(getLogDate()).append(": ").append(message)
      out.newLine()
      out.close()
    } catch (ex: IOException) {
      ex.printStackTrace()
    }
  }

  // Logs uncaught exceptions to the log file, then passes them on to the previous handler.
  fun initCrashHandler() {
    // The previous handler is captured before being replaced so that exceptions can still be
    // passed on to it.
    val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    val sw = StringWriter()
    val pw = PrintWriter(sw)

    Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
      override fun uncaughtException(t: Thread, e: Throwable?) {
        if (null != e) {
          e.printStackTrace(pw)
          writeLogToFile("Uncaught Exception received. Recieved error on ${t.name} thread. $sw")
        }
        // Forwarding keeps the previous handler's behaviour after the log write.
        defaultHandler.uncaughtException(t, e)
      }
    })
  }
}
