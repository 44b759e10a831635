/*
 * Exports diary events in the background. start packs the chosen ids and the format into
 * WorkManager input, and doWork reads them back, loads the matching events oldest first and hands
 * them to writePdf or writeTxt. Both writers go through describe, which turns each event into a
 * head and body lines and updates the foreground progress notice per event. A failed write deletes
 * the partly written file and ends the work as failed, while success posts a notice with the file
 * path.
 */
package dmytro.palamarchuk.diary.common.managers.export

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.Font
import com.itextpdf.text.FontFactory
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventDao
import dmytro.palamarchuk.diary.db.event.EventList
import java.io.File
import java.io.FileOutputStream
import java.util.Date

/**
 * Writes the chosen events to a PDF (iText, as the older PdfLoader) or a text file in the export
 * folder, showing progress in the worker notification, then posts the pdf/txt ready notice.
 */
class ExportWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    /**
     * These input keys are shared by start and doWork. If a key is renamed on only one side,
     * doWork falls back to every event or to PDF.
     */
    companion object {
        private const val IDS = "ids"
        private const val PDF = "pdf"

        /**
         * Null ids export every event (the settings screen's "all entries").
         */
        fun start(ids: List<Int>?, pdf: Boolean) {
            // The ids key is left out for null. An empty list still stores an empty array, which
            // doWork also reads as every event.
            val data = Data.Builder().putBoolean(PDF, pdf).apply { ids?.let { putIntArray(IDS, it.toIntArray()) } }.build()
            val request = OneTimeWorkRequest.Builder(ExportWorker::class.java).setInputData(data).build()
            WorkManager.getInstance(App.app).enqueue(request)
        }
    }

    override suspend fun doWork(): Result {
        val ids = inputData.getIntArray(IDS)?.toTypedArray() ?: emptyArray()
        val pdf = inputData.getBoolean(PDF, true)
        // There is one ? placeholder per id, bound from ids: ids 3 and 7 give " WHERE Event.id IN
        // (?,?)". No ids leaves the filter out, so every event is read.
        val where = if (ids.isEmpty()) "" else " WHERE Event.id IN (${ids.joinToString(",") { "?" }})"
        // Oldest first, as a diary reads.
        val query = SimpleSQLiteQuery(EventDao.EVENT_LIST + where + " ORDER BY Event.time", ids)
        val events = AppDb.db.eventDao().getEventsList2(query)
        val file = File(FileUtil.getExternalExportFolder(), "Diary Copy by ${StringUtil.getPdfDate()}.${if (pdf) "pdf" else "txt"}")
        try {
            if (pdf) writePdf(events, file) else writeTxt(events, file)
        } catch (e: Exception) {
            // Any failure in either writer lands here. Only the message is logged, and the
            // half-written file is removed so no broken export stays in the folder.
            LogUtil.log("ExportWorker: ${e.message}")
            file.delete()
            return Result.failure()
        }
        // This is reached only after a full write, so the notice points at a finished file.
        if (pdf) NotifManager.manager.showPdfInfo(file.path) else NotifManager.manager.showTxtInfo(file.path)
        return Result.success()
    }

    /**
     * Date, folder and title head each event; text, tags, wallet, trackers and place follow, each
     * only when the event has it.
     */
    private suspend fun describe(events: List<EventList>, add: (head: List<String?>, lines: List<String>) -> Unit) {
        val app = App.app
        events.forEachIndexed { i, event ->
            setForeground(NotifManager.manager.getWorkerPdfNotif(events.size, i))
            val lines = ArrayList<String>()
            if (event.text.isNotEmpty()) lines.add(event.text)
            val tags = AppDb.db.tagDao().getTagNamesByEvent(event.id)
            if (tags.isNotEmpty()) lines.add(tags.joinToString("  ") { "#$it" })
            if (event.expenses != 0f) lines.add(app.getString(R.string.expenses) + " -" + StringUtil.formatWalletValue(event.expenses))
            if (event.income != 0f) lines.add(app.getString(R.string.income) + " +" + StringUtil.formatWalletValue(event.income))
            // The total is added only when both sides are set. Income 50 and expenses 20 give the
            // expense and income lines, then a total from 30.
            if (event.expenses != 0f && event.income != 0f)
                lines.add(app.getString(R.string.total) + " " + StringUtil.formatWalletResultValue(event.income - event.expenses))
            AppDb.db.trackerDao().getByEvent(event.id).forEach {
                // A missing icon or unit leaves a blank end that trim removes, so a tracker with
                // neither reads as "name: value".
                lines.add("${it.icon ?: ""} ${it.name}: ${StringUtil.formatWalletValue(it.value)} ${it.unit ?: ""}".trim())
            }
            event.placeName?.let { lines.add(it) }
            // An empty title becomes null so both writers skip it. The head order (date, folder,
            // title) matches the font list in writePdf.
            add(listOf(StringUtil.getPdfEventDate(Date(event.time)), event.folderName, event.title.ifEmpty { null }), lines)
        }
    }

    private suspend fun writeTxt(events: List<EventList>, file: File) {
        val text = StringBuilder()
        describe(events) { head, lines ->
            (head.filterNotNull() + lines).forEach { text.append(it).append('\n') }
            text.append('\n')
        }
        file.writeText(text.toString())
    }

    private suspend fun writePdf(events: List<EventList>, file: File) {
        val document = Document(PageSize.A4)
        // The writer must be bound to the document and its file stream before open is called.
        PdfWriter.getInstance(document, FileOutputStream(file))
        document.open()
        document.addCreationDate()
        document.addAuthor("Personal Diary")
        document.addCreator("Personal Diary")
        // A system font with Identity-H shows any script; where it is missing iText falls back to
        // Helvetica.
        fun font(size: Float, style: Int, color: BaseColor) =
            FontFactory.getFont("/system/fonts/Roboto-Regular.ttf", "Identity-H", true, size, style, color)
        // Fonts are indexed by position in the head list: date in 18pt theme color, folder in 10pt
        // bold gray, title in 12pt bold black.
        val fonts = listOf(
            font(18f, Font.NORMAL, BaseColor(ThemeUtil.getThemeColor())),
            font(10f, Font.BOLD, BaseColor.GRAY),
            font(12f, Font.BOLD, BaseColor.BLACK)
        )
        val fontText = font(12f, Font.NORMAL, BaseColor.BLACK)
        try {
            describe(events) { head, lines ->
                head.forEachIndexed { i, line -> line?.let { document.add(Paragraph(it, fonts[i])) } }
                lines.forEach { document.add(Paragraph(it, fontText)) }
                document.add(Paragraph("\n"))
            }
        } finally {
            // Closing in finally releases the file even when describe throws, so doWork can delete
            // it afterwards.
            document.close()
        }
    }
}
