/*
 * Manages the app's private files directory and the files it holds: pictures, audio records, their
 * square previews, per-event preview strips and map previews. It also resolves content and
 * document URIs to file paths, copies files to an external folder for saving and sharing, and
 * lists the files to upload. init must run first, because every path goes through getDataPath,
 * which reads FILES_DIR_PATH. Pictures pass through savePreviewForEditing, which downscales the
 * picture, saves it and then saves a square preview. generateImagesPreview later rounds those
 * previews and joins them into one PNG strip per event. share keeps its external copy in
 * fileExternal, and onActivityResult deletes that copy when the chooser returns with SHARE_FILE.
 */
package dmytro.palamarchuk.diary.common.utils

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.StrictMode
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.format.DateFormat
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.PassLockManager
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date
import java.util.Locale
import java.util.UUID

object FileUtil {
    const val FORMAT_MP4 = ".mp4"
    const val FORMAT_JPEG = ".jpeg"
    private const val FORMAT_PNG = ".png"
    /**
     * Request code that share passes to startActivityForResult; onActivityResult only reacts to
     * this code.
     */
    private const val SHARE_FILE = 1
    /**
     * External copy made by the latest share call, kept until onActivityResult deletes it; a
     * second share replaces the reference to the first copy.
     */
    private var fileExternal: File? = null

    private const val EXTERNAL_FOLDER = "Personal Diary"
    private const val EXTERNAL_FOLDER_EXPORT = "export"
    private const val EXTERNAL_LOG_FILE = "logs"

    /**
     * These prefixes are matched as substrings in getListUploadItems and clearMapPreviews;
     * "preview" is also contained in "previewImages" and "map_preview", so the check on
     * NAME_PREVIEW alone already excludes both.
     */
    private const val NAME_PREVIEW = "preview"
    private const val NAME_PREVIEW_IMAGES = "previewImages"
    private const val NAME_MAP_PREVIEW = "map_preview"
    private const val NAME_RECORD = "RecordDiary"
    private const val NAME_IMAGE = "ImageDiary"

    /**
     * Theme suffixes of map preview names; deleteMapPreview goes through all four, so a place's
     * previews are removed whatever theme each was saved under.
     */
    private const val MAP_PR_DARK = "dark"
    private const val MAP_PR_LIGHT = "light"
    private const val MAP_PR_SATELLITE = "satellite"
    private const val MAP_PR_HYBRID = "hybrid"

    /**
     * Set by init; because it is lateinit, reading it before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var FILES_DIR_PATH: String

    /**
     * Reads the "_data" column of the first row; a null uri (whose NullPointerException falls into
     * the catch), a failed query, an empty cursor and any other exception all give null.
     */
    private fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?) : String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs,
                    null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } catch (ignored: Exception) {
        } finally {
            // Runs on every exit, including the return inside try, so the cursor is never left
            // open.
            cursor?.close()
        }
        return null
    }

    /**
     * Only the day is part of the log file name, so getLogFile appends to one file per calendar
     * day.
     */
    private fun getLogFileDate(): String {
        return DateFormat.format("yyyy-MM-dd", Date()).toString()
    }

    /**
     * An explicit theme overrides the preferences; otherwise mapType 1 and 2 pick satellite and
     * hybrid, and any other value picks dark or light. For example, place 7 with mapType 1 gives
     * "map_preview_7_satellite.jpeg".
     */
    private fun getMapPreviewFileName(placeId: Int, preferredTheme: String? = null): String {
        val themeInfo = preferredTheme ?: when (PrefUtil.mapType) {
            1 -> MAP_PR_SATELLITE
            2 -> MAP_PR_HYBRID
            else -> if (ThemeUtil.isDarkTheme) MAP_PR_DARK else MAP_PR_LIGHT
        }
        return "${NAME_MAP_PREVIEW}_${placeId}_$themeInfo${FORMAT_JPEG}"
    }

    /**
     * Gives "ImageDiary", then 32 hex characters, then ".jpeg".
     */
    private fun getNewImageFileName(): String {
        return "$NAME_IMAGE${getUuid()}$FORMAT_JPEG"
    }

    /**
     * Returns null when the preview file is missing or can't be decoded.
     */
    @JvmStatic fun getPreview(fileName: String): Bitmap? {
        return BitmapFactory.decodeFile(getDataPath(getPreviewFileName(fileName)), BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
        })
    }

    /**
     * Only a prefix is added, so a preview keeps its source's extension: the preview of a ".jpeg"
     * picture is also saved as JPEG by saveBitmap.
     */
    private fun getPreviewFileName(name: String): String {
        return "$NAME_PREVIEW$name"
    }

    /**
     * For event 12 this gives "previewImages12.png"; the ".png" makes saveBitmap use PNG, which
     * keeps the transparent rounded corners.
     */
    private fun getPreviewImagesName(eventId: Int): String {
        return NAME_PREVIEW_IMAGES + eventId + FORMAT_PNG
    }

    /**
     * Scales the bitmap to a previewSize square without filtering, unless it already has that
     * size. It then draws an 8 dp rounded rectangle and draws the bitmap over it with SRC_IN, so
     * the bitmap appears only inside the rectangle. The rectangle's colour only serves as a mask
     * and is replaced by the bitmap's pixels.
     */
    private fun getRoundedBitmap(bitmap: Bitmap, previewSize: Int) : Bitmap {
        val scale = if (bitmap.width != previewSize || bitmap.height != previewSize) {
            Bitmap.createScaledBitmap(bitmap, previewSize, previewSize, false)
        } else {
            bitmap
        }
        return scale.run {
            val an = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(an)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val rf = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val v = App.app.dp(8).toFloat()
            paint.isFilterBitmap = true
            paint.isDither = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = Color.parseColor("#BAB399")
            canvas.drawRoundRect(rf, v, v, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(this, 0f, 0f, paint)
            an
        }
    }

    /**
     * Random UUID as 32 hex characters with the dashes removed.
     */
    @JvmStatic fun getUuid(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * The three authority checks throw on a null uri; getPath only passes non-null ones.
     */
    private fun isDownloadsDocument(uri: Uri?): Boolean {
        return "com.android.providers.downloads.documents" == uri!!.authority
    }

    private fun isExternalStorageDocument(uri: Uri?): Boolean {
        return "com.android.externalstorage.documents" == uri!!.authority
    }

    private fun isMediaDocument(uri: Uri?): Boolean {
        return "com.android.providers.media.documents" == uri!!.authority
    }

    /**
     * The format follows the name: PNG if it contains ".png", otherwise JPEG, both at quality 100.
     * Errors are only printed, so callers can't tell whether the write succeeded.
     */
    private fun saveBitmap(bitmapNew: Bitmap, fileName: String) {
        val file = File(getDataPath(fileName))
        try {
            file.outputStream().use {
                bitmapNew.compress(
                    if (fileName.contains(FORMAT_PNG)) {
                        Bitmap.CompressFormat.PNG
                    } else {
                        Bitmap.CompressFormat.JPEG
                    }, 100, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes every map preview, for all places and themes, in a GlobalScope coroutine, so it
     * returns before the files are gone. A missing directory makes listFiles null and nothing
     * happens.
     */
    fun clearMapPreviews() {
        GlobalScope.launch {
            File(FILES_DIR_PATH).listFiles()?.forEach { f ->
                if (f.name.contains(NAME_MAP_PREVIEW)) {
                    f.delete()
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1 and overwrites dst. Open or read errors
     * propagate to the caller, and use closes both streams.
     */
    @JvmStatic fun copy(src: File, dst: File) {
        FileInputStream(src).use { `in` ->
            FileOutputStream(dst).use { out ->
                // Transfer bytes from in to out
                val buf = ByteArray(1024)
                var len: Int = 0
                while (`in`.read(buf).also { len = it } > 0) {
                    out.write(buf, 0, len)
                }
            }
        }
    }

    /**
     * Removes the file and its square preview; event strips that include the preview are not
     * rebuilt here.
     */
    @JvmStatic fun deleteFile(name: String) {
        val file = File(getDataPath(name))
        if (file.exists()) {
            file.delete()
        }
        val filePreview = File(getDataPath(getPreviewFileName(name)))
        if (filePreview.exists()) {
            filePreview.delete()
        }
    }

    /**
     * Deletes the strip that generateImagesPreview saved for this event, if it exists.
     */
    @JvmStatic fun deleteImagesPreview(eventId: Int) {
        val file = File(getDataPath(getPreviewImagesName(eventId)))
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Id 0 is skipped, so no "map_preview_0_…" files are touched.
     */
    @JvmStatic fun deleteMapPreview(id: Int) {
        if (id == 0) {
            return
        }
        for (pr in listOf(MAP_PR_LIGHT, MAP_PR_DARK, MAP_PR_SATELLITE, MAP_PR_HYBRID)) {
            val file = File(getDataPath(getMapPreviewFileName(id, pr)))
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Runs in a GlobalScope coroutine. With more than 5 files only 4 are fetched, otherwise up to
     * 5: 7 files draw 4 previews, 5 files draw 5. With none, the strip is deleted and the
     * coroutine ends.
     */
    fun generateImagesPreview(eventId: Int) {
        GlobalScope.launch {
            val count = AppDb.db.eventDao().getEventFilesCountForEventPreview(eventId)
            AppDb.db.eventDao().getEventFilesForEventPreview(eventId, if (count > 5) 4 else 5).run {
                if (isEmpty()) {
                    deleteImagesPreview(eventId)
                    return@launch
                }
                generateImagesPreview(this, eventId, ImageSizeUtil.previewEventSize)
            }
        }
    }

    /**
     * The list must not be empty: width is size*previewEventSize + (size-1)*halfGap, which is not
     * positive for size 0, so createBitmap would throw; both callers here check first. For
     * example, previewEventSize 80 and 3 files give halfGap 10, width 260 and left edges 0, 90 and
     * 180. A missing preview leaves its slot transparent.
     */
    internal fun generateImagesPreview(files: List<EventFile>, eventId: Int, previewEventSize: Int) {
        files.apply {
            val halfGap: Int =
                previewEventSize / 8
            val b: Bitmap =
                Bitmap.createBitmap((previewEventSize) * size + (size - 1) * halfGap, previewEventSize, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            var left = 0
            repeat(size) {
                getPreview(this[it].name)?.run {
                    c.drawBitmap(getRoundedBitmap(this, previewEventSize), left * 1f, 0f, null)
                }
                left += previewEventSize + halfGap
            }
            saveBitmap(b, getPreviewImagesName(eventId))
        }
    }

    /**
     * The older Java generation's form: its pictures (not its ".mp4" records), at most 5 as the
     * program draws; with none, the strip is removed.
     */
    @JvmStatic fun generateImagesPreview(c: Context, files: List<dmytro.palamarchuk.diary.database.models.EventFile>, eventId: Int, previewEventSize: Int) {
        val pictures = files.filter { !it.name.contains(FORMAT_MP4) }.map { EventFile(name = it.name) }
        // Unlike the eventId overload, more than 5 pictures still draw 5, not 4.
        if (pictures.isEmpty()) deleteImagesPreview(eventId) else generateImagesPreview(pictures.take(5), eventId, previewEventSize)
    }

    /**
     * A picture an older version saved without ".jpeg" gets it, as the older Java generation
     * reads pictures at getDataPathJpeg.
     */
    @JvmStatic fun checkImageName(name: String) {
        val file = File(getDataPath(name))
        val fileJpeg = File(getDataPathJpeg(name))
        // Only renames when there is no ".jpeg" file yet, so calling it again after a rename does
        // nothing.
        if (!name.contains(FORMAT_MP4) && file.exists() && !fileJpeg.exists()) {
            file.renameTo(fileJpeg)
        }
    }

    /**
     * The older Java generation's local Dropbox sync id, which its SyncManager keeps in
     * "sync_id"; 0 before the first sync.
     */
    @JvmStatic fun readSyncId(): Int {
        val file = File(getDataPath("sync_id"))
        // A missing file or content that is not an integer both read as 0.
        return if (file.exists()) file.readText().trim().toIntOrNull() ?: 0 else 0
    }

    /**
     * Returns the duration in milliseconds, as METADATA_KEY_DURATION gives it. A missing file,
     * missing metadata or any exception, including a parse failure, gives 0; the retriever is
     * released in every case.
     */
    fun getAudioDuration(path: String) : Int {
        var duration = 0
        val file = File(path)
        if (file.exists()) {
            try {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    mediaMetadataRetriever.setDataSource(path)
                    val extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    if (extractMetadata != null && extractMetadata.isNotEmpty()) {
                        duration = Integer.parseInt(extractMetadata)
                    }
                } finally {
                    mediaMetadataRetriever.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.log(e)
            }
        }
        return duration
    }

    /**
     * Joins the directory and name without checking that the file exists.
     */
    @JvmStatic fun getDataPath(filename: String): String {
        return "$FILES_DIR_PATH/$filename"
    }

    /**
     * The older Java generation stores a picture's name without ".jpeg"; its file has it.
     */
    @JvmStatic fun getDataPathJpeg(name: String): String {
        return getDataPath(name + FORMAT_JPEG)
    }

    /**
     * Null when no external cache is mounted.
     */
    @JvmStatic fun getExternalCacheFile(): File? = App.app.externalCacheDir

    /**
     * Creates the folder inside "Personal Diary" on first use; the result of mkdir is not checked.
     */
    @JvmStatic fun getExternalExportFolder(): File {
        val externalExportFolder = File(getExternalFolderFile() , EXTERNAL_FOLDER_EXPORT)
        if (!externalExportFolder.exists()) {
            externalExportFolder.mkdir()
        }
        return externalExportFolder
    }

    /**
     * Uses a "Personal Diary" folder at the root of external storage; mkdir creates only this last
     * level.
     */
    @JvmStatic fun getExternalFolderFile(): File {
        val file = File(Environment.getExternalStorageDirectory(),
            EXTERNAL_FOLDER
        )
        if (!file.exists()) {
            file.mkdir()
        }
        return file
    }

    fun getFile(file: EventFile): File {
        return File(getDataPath(file.name))
    }

    /**
     * Null when decoding fails or throws; exceptions are logged instead of rethrown.
     */
    @JvmStatic fun getImage(path: String): Bitmap? {
        var b: Bitmap? = null
        try {
            val bitmapOption = BitmapFactory.Options()
            bitmapOption.inPreferredConfig = Bitmap.Config.ARGB_8888
            b = BitmapFactory.decodeFile(path, bitmapOption)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log(e)
        }
        return b
    }

    fun getImageByName(fileName: String): Bitmap? {
        return getImage(getDataPath(fileName))
    }

    @JvmStatic fun getImagesPreview(eventId: Int): Bitmap? {
        return getImage(getImagesPreviewFile(eventId).path)
    }

    fun getImagesPreviewFile(eventId: Int): File {
        return File(getDataPath(getPreviewImagesName(eventId)))
    }

    /**
     * Collects absolute paths of names that contain ".jpeg" or ".mp4", skipping preview, strip,
     * map preview and "database" names, and any name in savedFiles. savedFiles holds bare names,
     * not paths. For example, "ImageDiaryab.jpeg" is added unless it was saved before, while
     * "sync_id" has neither extension and is skipped.
     */
    @JvmStatic @JvmOverloads fun getListUploadItems(savedFiles: HashSet<String>?= null) : ArrayList<String> {
        val rv = arrayListOf<String>()
        val files = File(FILES_DIR_PATH)
        // If the directory can't be listed, this returns before the database paths are appended,
        // so the list is empty.
        val fileList = files.listFiles() ?: return rv
        fileList.forEach {
            val fn = it.name
            if (!fn.contains(NAME_PREVIEW)
                && !fn.contains(NAME_MAP_PREVIEW)
                && !fn.contains("database")
                && !fn.contains(NAME_PREVIEW_IMAGES)) {

                if (savedFiles!= null && savedFiles.contains(fn)) {
                    return@forEach
                }

                if (!fn.contains(FORMAT_JPEG) && !fn.contains(FORMAT_MP4)) {
                    return@forEach
                }

                rv.add(it.path)
            }
        }

        // The SQLite database with its shared-memory and write-ahead-log files; their paths are
        // added whether or not the files exist.
        val dbFiles = arrayOf("database", "database-shm", "database-wal")

        dbFiles.forEach { name ->
            App.app.getDatabasePath(name)?.apply {
                rv.add(absolutePath)
            }
        }

        return rv
    }

    /**
     * Gives "Personal Diary/logs/logs <yyyy-MM-dd>", creating the folder and an empty file when
     * they are missing.
     */
    fun getLogFile(): File {
        val folder =
            File(getExternalFolderFile(), EXTERNAL_LOG_FILE)
        if (!folder.exists()) {
            folder.mkdir()
        }

        val file = File(folder, "$EXTERNAL_LOG_FILE ${getLogFileDate()}")
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    /**
     * Place ids 0 and 1 give null. The name depends on the current map type and theme, so a
     * preview saved under another theme is not found and decodeFile returns null.
     */
    @JvmStatic fun getMapPreview(placeId: Int): Bitmap? {
        if (placeId <= 1) {
            return null
        }
        val fileName = getMapPreviewFileName(placeId)
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        LogUtil.log("getMapPreview " + getDataPath(fileName))
        return BitmapFactory.decodeFile(getDataPath(fileName), options)
    }

    /**
     * content URIs ask the resolver. Other URIs look up the lowercased extension of the URI
     * string, which gives null when the extension is unknown.
     */
    fun getMimeType(uri: Uri) : String? {
        return if ("content" == uri.scheme) {
            App.app.contentResolver.getType(uri)
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.ENGLISH))
        }
    }

    /**
     * Returns a full path, not a bare name; ".mp4" lets getListUploadItems include the record.
     */
    fun getNewAudioPath(): String {
        return getDataPath("$NAME_RECORD${getUuid()}$FORMAT_MP4")
    }

    /**
     * Maps a URI to a filesystem path. For an external-storage document, "primary:DCIM/a.jpg"
     * becomes the storage root plus "/DCIM/a.jpg", and other volumes fall through to null. A
     * downloads document has its id appended to the public downloads URI. A media document such as
     * "image:42" queries the images table with _id=42. Plain content URIs read "_data" directly,
     * file URIs return their path and any other URI gives null.
     */
    @JvmStatic fun getPath(uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(App.app, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)
                )
                return getDataColumn(App.app, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                // An unknown type leaves this null, and getDataColumn then returns null.
                var contentUri: Uri? = null
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return getDataColumn(App.app, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {
            return getDataColumn(App.app, uri, null, null)
        } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    fun getPreviewFile(fileName: String): File {
        return File(getDataPath(getPreviewFileName(fileName)))
    }

    /**
     * Must be called before any method that builds a path.
     */
    fun init(c: Context) {
        FILES_DIR_PATH = ContextWrapper(c).filesDir.path
    }

    /**
     * Other request codes leave the external copy in place.
     */
    fun onActivityResult(requestCode: Int) {
        if (fileExternal != null && requestCode == SHARE_FILE) {
            fileExternal?.delete()
            fileExternal = null
        }
    }

    /**
     * Without write permission it asks for it, registers this same call as the retry, and returns.
     * With permission it copies the file to "Personal Diary/<name>", overwriting any existing
     * copy, and can post a notification. Any exception is reported with R.string.error instead of
     * being thrown.
     */
    fun saveFileToExternal(act: Activity, eventFile: EventFile, notif: Boolean = false) {
        if (!PermissionUtil.checkPermission(
                act,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )) {
            PermissionUtil.request(act, { saveFileToExternal(act, eventFile, notif) }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        try {
            val fileImage = getFile(eventFile)
            // This local shadows the object's fileExternal field, which this method doesn't set.
            val fileExternal = File(getExternalFolderFile(), fileImage.name)
            copy(fileImage, fileExternal)
            if (notif) {
                GlobalScope.launch {
                    NotifManager.manager.showFileSavedInfo(fileExternal)
                }
            }
        } catch (e: Exception) {
            App.app.t(R.string.error)
        }
    }

    /**
     * Saved under the name for the current map type and theme, which is the name getMapPreview
     * looks up while those settings stay the same.
     */
    @JvmStatic fun saveMapPreview(bitmap: Bitmap, placeId: Int) {
        val bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
        val file = File(getDataPath(getMapPreviewFileName(placeId)))
        LogUtil.log("saveMapPreview " + file.path)
        try {
            file.outputStream().use {
                bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, it)
                LogUtil.log("saveMapPreview ok")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log("saveMapPreview error " + e.message)
        }
    }

    /**
     * Crops the centre square from the short side, then shrinks it to previewSize if it is larger;
     * smaller images are not enlarged. For example, 400x300 with previewSize 100 crops x 50 to 350
     * into a 300x300 square, then scales by 1/3 to 100x100. A null or zero-sized bitmap writes
     * nothing.
     */
    @JvmStatic fun savePreviewBitmap(bitmapNew: Bitmap?, fileName: String, previewSize: Int) {
        bitmapNew?.run {
            val pr = getPreviewFileName(fileName)
            val width = width
            val height = height
            if (width == 0 || height == 0) {
                return
            }
            var scale = 0f
            var b = when {
                height > width -> {
                    val smallSize = width
                    scale = width.toFloat()
                    val top = (height - smallSize)/2
                    Bitmap.createBitmap(bitmapNew, 0, top, width, smallSize)
                }
                else -> {
                    val top = (width - height)/2
                    val smallSize = height
                    scale = height.toFloat()
                    Bitmap.createBitmap(bitmapNew, top, 0, smallSize, smallSize)
                }
            }
            if (scale > previewSize.toFloat()) {
                val scaleNew = previewSize.toFloat() / scale
                scale *= scaleNew
                b = Bitmap.createScaledBitmap(b, scale.toInt(), scale.toInt(), false)
            }
            saveBitmap(b, pr)
        }
    }

    /**
     * Limits the longer side to pictureQuality: 4000x3000 with quality 2000 scales by 0.5 to
     * 2000x1500. A null name creates a new one, while a given name overwrites that file. The
     * preview is made from the scaled bitmap, and the full path is returned.
     */
    @JvmStatic fun savePreviewForEditing(bitmapNew: Bitmap, fileNameNullable: String?): String {
        var bitmapUsing = bitmapNew
        val width = bitmapUsing.width
        val height = bitmapUsing.height
        val pictureQuality = PrefKeys.pictureQuality

        var maxSide = 0f
        if (height > width) {
            maxSide = height.toFloat()
        } else {
            maxSide = width.toFloat()
        }

        if (maxSide > pictureQuality) {
            val scale = pictureQuality / maxSide
            val newWidth = width * scale
            val newHeight = height * scale
            bitmapUsing = Bitmap.createScaledBitmap(bitmapUsing, newWidth.toInt(), newHeight.toInt(), false)
        }

        val fileName = fileNameNullable ?: getNewImageFileName()
        saveBitmap(bitmapUsing, fileName)

        savePreviewBitmap(bitmapUsing, fileName, ImageSizeUtil.previewSize)

        return getDataPath(fileName)
    }

    fun share(frg: Fragment, eventFile: EventFile) {
        val a = frg.requireActivity()
        FileUtil.saveFileToExternal(a, eventFile)
        val f = a.getString(R.string.share_file)
        // type 2 is an audio record
        val mimeType = if (eventFile.type == 2) "audio/*" else "image/*"
        // Builds the same path that saveFileToExternal copied to.
        val fileExternal = File(getExternalFolderFile(), getFile(eventFile).name)
        this.fileExternal = fileExternal
        // Installing an empty VM policy turns off StrictMode's file URI exposure check, which
        // would otherwise throw on API 24+ when the intent with Uri.fromFile is started.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
            .build());
        PassLockManager.manager.skipCheck()
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileExternal))
            type = mimeType
        }
        frg.startActivityForResult(Intent.createChooser(intent, f),
            SHARE_FILE
        )
    }
}
