/*
 * Edits one diary event. initView asks the model to load the event by the id from the navigation
 * arguments, and only once loading ends does initContent fill each section from the model: folder,
 * date, title and text, tags, files, wallet, trackers, mood, weather and place. Before any picker
 * screen opens, observeEditOption subscribes the fragment to a new shared live data in the
 * activity-scoped ShareDataModel. The picked value comes back through onChanged, which sends it by
 * type to a setter that updates the model and redraws that section. The typed text reaches the
 * model only through saveText, and onPause saves the event unless saveAndBack is set.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.interfaces.DoubleClickListener
import dmytro.palamarchuk.diary.common.managers.WeatherHelper
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.ui.views.FolderView
import dmytro.palamarchuk.diary.common.ui.views.MapPreviewView
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipGroupLayout
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.MoodUtil
import dmytro.palamarchuk.diary.common.utils.PermissionUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.ShareUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.getResColor
import dmytro.palamarchuk.diary.common.utils.t
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.db.event.Wallet
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tag.Tag
import dmytro.palamarchuk.diary.db.tracker.Tracker
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import dmytro.palamarchuk.diary.ui.main.events.event.adapters.EventFilesAdapter
import dmytro.palamarchuk.diary.ui.main.events.event.edit.adapters.TagsAdapter
import dmytro.palamarchuk.diary.ui.main.events.event.edit.adapters.TrackersAdapter
import dmytro.palamarchuk.diary.ui.main.events.event.edit.helpers.AttachHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.text.trim

/**
 * Implements Observer<Any> so the fragment itself can observe the shared live data that every
 * picker screen answers through.
 */
class EditEventFragment : BaseFragment(R.layout.fragment_edit_event), Observer<Any> {

    /**
     * findLocation treats an eventId of 0, together with a place id of 0, as the case for looking
     * up the location automatically.
     */
    private val args: EditEventFragmentArgs by navArgs()
    internal val model: EditEventModel by viewModels()
    private val shareDataModel: ShareDataModel by activityViewModels()
    /**
     * The adapters stay null until their init methods run with a context, so every later use goes
     * through a safe call.
     */
    private var filesAdapter: EventFilesAdapter? = null
    private var tagsAdapter: TagsAdapter? = null
    private var trackersAdapter: TrackersAdapter? = null
    /**
     * Both colours are read from the application when the fragment is constructed; showWallet uses
     * red for a negative net amount and green otherwise.
     */
    private val green = App.app.getResColor(R.color.text_income)
    private val red = App.app.getResColor(R.color.text_expenses)
    private lateinit var attachHelper: AttachHelper
    /**
     * Time in milliseconds of the last weather hint toast, used to show that hint at most once
     * every 5000 ms.
     */
    private var lastWeatherLayClick: Long = 0
    /**
     * When true, onPause skips the automatic save.
     */
    internal var saveAndBack = false

    // views of fragment_edit_event
    private val ib_back get() = requireView().findViewById<ImageButton>(R.id.ib_back)
    /**
     * Like every view getter here, this calls findViewById through requireView on each access, so
     * it throws when the fragment has no view, and nothing is cached.
     */
    private val ib_more get() = requireView().findViewById<ImageButton>(R.id.ib_more)
    private val ib_done get() = requireView().findViewById<ImageButton>(R.id.ib_done)
    private val ib_folder get() = requireView().findViewById<ImageButton>(R.id.ib_folder)
    private val ib_attach_photo get() = requireView().findViewById<ImageButton>(R.id.ib_attach_photo)
    private val ib_attach_picture get() = requireView().findViewById<ImageButton>(R.id.ib_attach_picture)
    private val ib_attach_draw_picture get() = requireView().findViewById<ImageButton>(R.id.ib_attach_draw_picture)
    private val ib_attach_voice_record get() = requireView().findViewById<ImageButton>(R.id.ib_attach_voice_record)
    private val et_title get() = requireView().findViewById<EditText>(R.id.et_title)
    private val et_text get() = requireView().findViewById<EditText>(R.id.et_text)
    private val tv_time get() = requireView().findViewById<TextView>(R.id.tv_time)
    private val tv_day_of_month get() = requireView().findViewById<TextView>(R.id.tv_day_of_month)
    private val tv_month get() = requireView().findViewById<TextView>(R.id.tv_month)
    private val tv_mood_icon get() = requireView().findViewById<TextView>(R.id.tv_mood_icon)
    private val tv_mood_name get() = requireView().findViewById<TextView>(R.id.tv_mood_name)
    private val tv_place_name get() = requireView().findViewById<TextView>(R.id.tv_place_name)
    private val tv_wallet_info get() = requireView().findViewById<TextView>(R.id.tv_wallet_info)
    private val tv_weather_temp get() = requireView().findViewById<TextView>(R.id.tv_weather_temp)
    private val iv_weather_icon get() = requireView().findViewById<ImageView>(R.id.iv_weather_icon)
    private val files_layout get() = requireView().findViewById<ChipGroupLayout>(R.id.files_layout)
    private val tags_layout get() = requireView().findViewById<ChipGroupLayout>(R.id.tags_layout)
    private val lay_trackers get() = requireView().findViewById<ChipGroupLayout>(R.id.lay_trackers)
    private val ll_date get() = requireView().findViewById<View>(R.id.ll_date)
    private val lay_attach_buttons get() = requireView().findViewById<View>(R.id.lay_attach_buttons)
    private val lay_wallet get() = requireView().findViewById<View>(R.id.lay_wallet)
    private val lay_wallet_result get() = requireView().findViewById<View>(R.id.lay_wallet_result)
    private val lay_mood get() = requireView().findViewById<View>(R.id.lay_mood)
    private val lay_mood_result get() = requireView().findViewById<View>(R.id.lay_mood_result)
    private val lay_place get() = requireView().findViewById<View>(R.id.lay_place)
    private val lay_place_selected get() = requireView().findViewById<View>(R.id.lay_place_selected)
    private val lay_weather get() = requireView().findViewById<View>(R.id.lay_weather)
    private val v_folder get() = requireView().findViewById<FolderView>(R.id.v_folder)
    private val map_preview get() = requireView().findViewById<MapPreviewView>(R.id.map_preview)

    override fun initView() {
        setBackPressCallback(BackPressHandler(this))
        ib_back.setOnClickListener { back() }
        ib_more.setOnClickListener(EventButtonClickListener(this))

        // Assigned before the event loads, as a picker's result can arrive before that.
        attachHelper = AttachHelper(activity, findNavController())
        // initContent runs only from this callback, so no section reads the event before it has
        // loaded.
        model.loadEvent(args.eventId) { initContent() }

        ib_done.setOnClickListener { done() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the camera, gallery and other attach flows go straight to attachHelper.
        attachHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onChanged(any: Any?) {
        // Any type not listed is ignored; a raw File and an EventFile both become attachments,
        // through different addFile overloads.
        when (any) {
            is Folder -> selectFolder(any)
            is Tag -> addTag(any)
            is File -> addFile(any)
            is EventFile -> addFile(any)
            is Wallet -> setWallet(any)
            is TrackerToEvent -> putTracker(any)
            is Place -> selectPlace(any)
            is MoodUtil.MoodItem -> setMood(any)
        }
        // Clearing after each value keeps a picker's result from being delivered a second time.
        shareDataModel.clearShareLiveData(this)
    }

    /**
     * The order only affects drawing; each step reads state that loadEvent has already put in the
     * model.
     */
    private fun initContent() {
        initFolder()
        initDate()
        initBody()
        initTags()
        initFiles()
        initWallet()
        initTrackers()
        initMood()
        initWeather()
        initPlace()
    }

    private fun initDate() = with(requireView()) {
        ll_date.setOnClickListener(DateClickListener(this@EditEventFragment))
        tv_time.setOnClickListener(TimeClickListener(this@EditEventFragment))
        showDate()
    }

    /**
     * Sets up the file chips and the four attach buttons; files chosen through those buttons come
     * back through onChanged into addFile.
     */
    private fun initFiles() {
        filesAdapter = context?.let { EventFilesAdapter(it) }
        filesAdapter?.setOnItemClick(object : EventFilesAdapter.OnFileClick {
            override fun onClick(position: Int, file: EventFile) {
                hideKeyboard()
                // Files of type 2 open the audio record screen by file id; every other file opens
                // the gallery for the whole event at its position.
                if (file.type == 2) {
                    val action = EditEventFragmentDirections.actionAudioRecord()
                    action.id = file.id
                    findNavController().navigate(action)
                } else {
                    val action = EditEventFragmentDirections.actionGallery()
                    action.id = model.event.id
                    action.position = position
                    findNavController().navigate(action)
                }
            }
        })
        // Each emission replaces the adapter's whole content rather than merging it, then the file
        // limit is checked again.
        model.filesLiveData.observe(viewLifecycleOwner, { filesAdapter?.apply { clear(); add(it) }; checkFilesCount() })
        files_layout.setAdapter(filesAdapter)

        // Every attach button hides the keyboard and subscribes to the shared live data before
        // starting attachHelper, so the result arrives through onChanged.
        ib_attach_photo.setOnClickListener {
            hideKeyboard()
            observeEditOption()
            attachHelper.attachPhoto(this)
        }
        ib_attach_picture.setOnClickListener {
            hideKeyboard()
            observeEditOption()
            attachHelper.attachPicture(this)
        }
        ib_attach_draw_picture.setOnClickListener {
            hideKeyboard()
            observeEditOption()
            attachHelper.attachDrawPicture()
        }
        ib_attach_voice_record.setOnClickListener {
            hideKeyboard()
            // Voice recording is only for purchased users; others go to the premium screen and
            // nothing is subscribed.
            if (!PrefUtil.isPurchased) {
                nav(R.id.action_get_premium)
                return@setOnClickListener
            }
            observeEditOption()
            attachHelper.attachVoiceRecord()
        }
    }

    /**
     * An EventFile is already in model form and is added as it is.
     */
    private fun addFile(file: EventFile) {
        model.addFile(file)
        checkFilesCount()
    }

    /**
     * A raw File is first turned into an EventFile by attachHelper.add.
     */
    private fun addFile(file: File) {
        model.addFile(attachHelper.add(file))
        checkFilesCount()
    }

    /**
     * Hides the attach buttons once 12 files are present: 11 files keeps them visible, 12 hides
     * them. With no adapter the count is 0, so they stay visible.
     */
    private fun checkFilesCount() {
        val count = filesAdapter?.getCount() ?: 0
        lay_attach_buttons.visibility = if (count < 12) View.VISIBLE else View.GONE
    }

    private fun initFolder() = with(requireView()) {
        ib_folder.setOnClickListener {
            hideKeyboard()
            observeEditOption()
            nav(R.id.action_folders)
        }
        showFolder()
    }

    /**
     * Each cursor is put at the end of its loaded text. The keyboard opens on the body only when
     * the model asks for it.
     */
    private fun initBody() {
        et_title.setText(model.event.title)
        et_title.setSelection(et_title.length())
        et_text.setText(model.event.text)
        et_text.setSelection(et_text.length())
        if (model.isShowKeyboard()) {
            KeyboardUtil.openKeyboard(context, et_text)
        }
    }

    /**
     * Without a context tagsAdapter stays null, so later addTag calls change only the model.
     */
    private fun initTags() {
        val context = context ?: return
        // The first callback passes the currently selected tag ids through shareDataModel before
        // opening the tags screen. The second callback removes a tag from the model only.
        tagsAdapter = TagsAdapter(context, {
            observeEditOption()
            tagsAdapter?.selectedTagIds?.let {
                shareDataModel.selectedTags = ArrayList(it)
            }
            nav(R.id.action_tags)
        }, {
            model.removeTag(it)
        })
        tagsAdapter?.add(model.tags)
        tags_layout.setAdapter(tagsAdapter)
    }

    private fun initTrackers() {
        val context = context ?: return

        trackersAdapter = TrackersAdapter(context, object : TrackersAdapter.OnTrackerClick {
            override fun click(tracker: Tracker, value: Float?) {
                observeEditOption()
                val action = EditEventFragmentDirections.actionTracker()
                action.trackerId = tracker.id
                // A tracker with no value yet is opened with 0.
                action.value = value ?: 0f
                findNavController().navigate(action)
            }
        })
        lay_trackers.setAdapter(trackersAdapter)
        lay_trackers.linearMode = true

        // Stored values are set before the trackers load, so the list can show them as soon as it
        // arrives.
        trackersAdapter?.setValues(model.trackerValues)
        lifecycleScope.launch {
            // loadTrackers runs on the Default dispatcher, and the result is added back on the
            // main thread where the coroutine was launched.
            trackersAdapter?.apply { add(withContext(Dispatchers.Default) { loadTrackers() }) }
        }
    }

    private fun initWallet() {
        // When the wallet is switched off, both wallet rows are hidden and no listener is set.
        if (!PrefKeys.enableWallet) {
            lay_wallet.visibility = View.GONE
            lay_wallet_result.visibility = View.GONE
            return
        }

        // The empty row and the result row share one listener, which opens the wallet screen with
        // the current expenses and income.
        val walletLayClick = View.OnClickListener {
            observeEditOption()
            val action = EditEventFragmentDirections.actionWallet()
            action.expenses = model.wallet.expenses
            action.income = model.wallet.income
            findNavController().navigate(action)
        }
        lay_wallet.setOnClickListener(walletLayClick)
        lay_wallet_result.setOnClickListener(walletLayClick)
        showWallet(model.wallet)
    }

    private fun initMood() {
        val moodLayClick = View.OnClickListener {
            observeEditOption()
            nav(R.id.action_mood)
        }
        lay_mood.setOnClickListener(moodLayClick)
        lay_mood_result.setOnClickListener(moodLayClick)
        showMood(model.event.moodId)
    }

    private fun initWeather() {
        showWeather()
    }

    private fun initPlace() {
        val placeLayClick = View.OnClickListener {
            observeEditOption()
            nav(R.id.action_place)
        }
        lay_place.setOnClickListener(placeLayClick)
        lay_place_selected.setOnClickListener(placeLayClick)
        showPlace(model.place)
        // Placed after showPlace so that an automatic lookup can replace the place just drawn.
        findLocation()
    }

    /**
     * Runs only when automatic location is on, for an event id of 0 whose place id is still 0. The
     * lookup runs in a coroutine tied to the fragment's lifecycle.
     */
    private fun findLocation() {
        if (PrefUtil.isAutoFindLocation()) {
            if (args.eventId == 0 && model.place.id == 0) {
                lifecycleScope.launch { FindLocationCoroutine(this@EditEventFragment).findLocation() }
            }
        }
    }

    private fun selectFolder(folder: Folder) {
        model.folder = folder
        showFolder()
    }

    /**
     * Clears the cached map bitmap and the weather before drawing the new place, so neither is
     * kept from the previous place.
     */
    internal fun selectPlace(place: Place) {
        model.place = place
        model.placeBitmap = null
        showPlace(place)

        val eventTime = model.event.time
        val currentTime: Long = Calendar.getInstance().timeInMillis
        val timeDiff = abs(eventTime - currentTime)

        model.setWeather(null, null)
        // Weather is fetched only if the place id is not 1 and the event time lies within
        // 7,200,000 ms of now, in either direction. An event 90 minutes old (5,400,000) fetches;
        // one 3 hours old only redraws the weather row.
        if (place.id != 1 && timeDiff <= 7200000) { //Maximum 2 hours
            loadWeather(place)
        } else {
            showWeather()
        }
    }

    private fun addTag(tag: Tag) {
        model.addTag(tag)
        tagsAdapter?.add(tag)
    }

    private fun setMood(mood: MoodUtil.MoodItem) {
        // A mood id of 0 or less is stored as null, which showMood draws as the empty mood row.
        model.event.moodId = if (mood.id > 0) mood.id else null
        showMood(model.event.moodId)
    }

    private fun setWallet(wallet: Wallet) {
        model.setWalletInfo(wallet)
        showWallet(wallet)
    }

    private fun loadWeather(place: Place) {
        // The handler is given this fragment, so the result can update it later.
        WeatherHelper().getWeather(place.latitude, place.longitude, WeatherResultHandler(this))
    }

    private fun putTracker(t: TrackerToEvent) {
        trackersAdapter?.put(t)
        model.addTracker(t)
    }

    /**
     * All three labels come from the event time in milliseconds, so setting a new time needs this
     * call again to refresh them.
     */
    internal fun showDate() {
        val date = Date(model.event.time)
        tv_day_of_month.text = StringUtil.getDayOfMonth(date)
        tv_month.text = StringUtil.getDayMonthYear(date)
        tv_time.text = StringUtil.getTime(date)
    }

    private fun showFolder() {
        // The folder chip shows only for folder ids above 1, with the colour and name of
        // model.folder.
        if (model.event.folderId > 1) {
            v_folder.visibility = View.VISIBLE
            v_folder.setFolder(model.folder.color, model.folder.name)
        } else {
            v_folder.visibility = View.GONE
        }
    }

    /**
     * When mood is off both rows are hidden whatever the value is. Otherwise the value is used
     * directly as an index into MoodUtil.icons and MoodUtil.names.
     */
    private fun showMood(value: Int?) {
        if (!PrefKeys.enableMood) {
            lay_mood.visibility = View.GONE
            lay_mood_result.visibility = View.GONE
            return
        }

        if (value == null) {
            lay_mood.visibility = View.VISIBLE
            lay_mood_result.visibility = View.GONE
        } else {
            lay_mood.visibility = View.GONE
            lay_mood_result.visibility = View.VISIBLE
            tv_mood_icon.text = MoodUtil.icons[value]
            tv_mood_name.setText(MoodUtil.names[value])
        }
    }

    /**
     * Returns at once when isSafe is false, so views are never touched then.
     */
    private fun showPlace(place: Place) {
        if (!isSafe()) return

        // A place id of 1 or less is drawn as no place, with an empty row and no map.
        if (place.id <= 1) {
            LogUtil.log("showPlace name == null")
            lay_place.visibility = View.VISIBLE
            lay_place_selected.visibility = View.GONE
            map_preview.visibility = View.GONE
        } else {
            lay_place.visibility = View.GONE
            lay_place_selected.visibility = View.VISIBLE
            tv_place_name.text = place.name

            if (PrefUtil.isShowMapPreview) {
                // The screen size is read into the point and handed to getMapBitmap.
                val point = Point()
                activity?.windowManager?.defaultDisplay?.getSize(point)
                model.getMapBitmap(point) {
                    // The callback may arrive after the view is gone; checking the view directly
                    // avoids the map_preview getter, which would throw through requireView.
                    if (view?.findViewById<MapPreviewView>(R.id.map_preview) == null) return@getMapBitmap
                    if (it != null) {
                        showPlaceBitmap(it)
                    } else {
                        map_preview.visibility = View.GONE
                    }
                }
            } else {
                map_preview.visibility = View.GONE
            }
        }
    }

    private fun showPlaceBitmap(bitmap: Bitmap) {
        map_preview.visibility = View.VISIBLE
        map_preview.setImage(bitmap)
    }

    private fun showWallet(wallet: Wallet) {
        // With both amounts at 0 only the empty row shows.
        if (wallet.expenses == 0f && wallet.income == 0f) {
            lay_wallet.visibility = View.VISIBLE
            lay_wallet_result.visibility = View.GONE
        } else {
            lay_wallet.visibility = View.GONE
            lay_wallet_result.visibility = View.VISIBLE

            // The net amount is income minus expenses, shown with the currency. For example,
            // income 100 and expenses 30 gives 70 in green, and the breakdown "( -30 / +100 )"
            // follows only because both amounts are non-zero.
            val resultWallet = wallet.income - wallet.expenses
            var string = StringUtil.formatWalletResultValue(resultWallet) + " " + PrefKeys.currency
            tv_wallet_info.text = StringUtil.getColorText(string, if (resultWallet < 0) red else green)

            if (wallet.income != 0f && wallet.expenses != 0f) {
                tv_wallet_info.append("  ( ")

                string = "-" + StringUtil.formatWalletValue(wallet.expenses)
                tv_wallet_info.append(StringUtil.getColorText(string, red))

                tv_wallet_info.append(" / ")

                string = "+" + StringUtil.formatWalletValue(wallet.income)
                tv_wallet_info.append(StringUtil.getColorText(string, green))

                tv_wallet_info.append(" )")
            }
        }
    }

    /**
     * Copies the text, refuses to leave if the model finds nothing to save, and otherwise pops the
     * back stack. The save itself happens in onPause as the fragment leaves, unless saveAndBack is
     * set.
     */
    private fun done() {
        lifecycleScope.launch {
            saveText()
            if (!model.isValid()) {
                requireContext().t(R.string.no_data_to_save)
                return@launch
            }
            findNavController().popBackStack()
        }
    }

    internal fun showWeather() {
        if (!isSafe()) return

        // With no weather id, or weather switched off, the row is hidden and its listener removed.
        if (model.event.weatherId == null || !PrefKeys.enableWeather) {
            lay_weather.visibility = View.GONE
            lay_weather.setOnClickListener(null)
            return
        }

        // A missing temperature returns here and leaves the row as it was.
        val id = model.event.weatherId ?: return
        val temp = model.event.weatherTemp ?: return
        val weatherInfo = WeatherHelper.getWeatherInfo(id, temp)

        lay_weather.visibility = View.VISIBLE
        iv_weather_icon.setImageResource(weatherInfo.iconId)
        tv_weather_temp.text = String.format("%s%s • %s", weatherInfo.tempByType, weatherInfo.tempUnit, getString(weatherInfo.nameId))
        lay_weather.setOnClickListener(object : DoubleClickListener() {
            override fun onSingleClick(v: View) {
                // A single click shows the removal hint at most once every 5000 ms; clicks in
                // between do nothing.
                if (System.currentTimeMillis() - lastWeatherLayClick > 5000) {
                    lastWeatherLayClick = System.currentTimeMillis()
                    context?.t(R.string.double_click_for_removing_weather)
                }
            }

            // A double click clears the weather fields on the event directly and hides the row.
            override fun onDoubleClick(v: View) {
                model.event.weatherId = null
                model.event.weatherTemp = null
                lay_weather.visibility = View.GONE
                lay_weather.setOnClickListener(null)
            }
        })
    }

    /**
     * If createShareLiveData returns null nothing is observed. The observer is bound to the
     * fragment's lifecycle, not the view's, and onDestroy clears it.
     */
    private fun observeEditOption() {
        shareDataModel.createShareLiveData()?.observe(this, this)
    }

    /**
     * Both fields are trimmed before they are stored on the event.
     */
    internal fun saveText() {
        model.event.title = et_title.text.toString().trim()
        model.event.text = et_text.text.toString().trim()
    }

    internal fun share(v: View) {
        PopupUtil.showShareDialog(v, { res ->
            val event = model.event

            // The save icon leads to PDF export; the text icon shares the title and body as plain
            // text.
            if (res == R.drawable.ic_save) {
                createPdf(event.id)

            } else if (res == R.drawable.ic_text) {
                // The title and body are joined with a newline only when the title is not empty.
                // If both are empty a toast is shown instead of sharing.
                var shareText = event.title ?: ""
                if (shareText.isNotEmpty()) shareText += "\n"
                shareText += event.text
                if (shareText.isEmpty()) {
                    context?.t(R.string.sharing_text_is_empty)
                    return@showShareDialog
                }
                ShareUtil.shareText(act, shareText)
            }
        })
    }

    private fun createPdf(id: Int) {
        // PDF export is only for purchased users.
        if (!PrefUtil.isPurchased) {
            nav(R.id.action_get_premium)
            return
        }
        if (!PermissionUtil.checkPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without storage permission a request is made, with createPdf for the same id passed
            // as the callback.
            PermissionUtil.request(act, { createPdf(id) }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        // The event id goes through the shared model before the export screen opens.
        shareDataModel.createLiveDataAndSet(id)
        nav(R.id.action_export)
    }

    internal fun delete() {
        AlertUtil.delete(requireContext(), DeleteAction(this))
    }

    internal fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(activity)
    }

    /**
     * Callers that pass a callback get it called in both branches.
     */
    internal fun save(callback: (() -> Unit)? = null) {
        // Left before the event loaded, there is nothing to save.
        if (!model.isEventLoaded) {
            callback?.invoke()
            return
        }
        saveText()
        model.saveEvent(callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the shared live data so that no observer outlives the fragment.
        shareDataModel.clearShareLiveData(this)
        hideKeyboard()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen by any route saves the event here, unless saveAndBack has been set.
        if (!saveAndBack) {
            LogUtil.log("DEBUG_LL: onPause")
            save()
        }
    }
}
