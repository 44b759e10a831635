/*
 * Shows one diary event read-only. The event id travels from getInstance through the fragment
 * arguments into eventId in onCreate, and initView then observes both the event row and its file
 * rows from the database. Each event emission fills the date and body at once, then loads tags,
 * wallet, trackers and place one by one on Dispatchers.Default and fills each section as its data
 * arrives; mood and weather come straight from the event. The files section is filled by its own
 * observer, separately from that chain.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.show

import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.WeatherHelper
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.views.MapPreviewView
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipGroupLayout
import dmytro.palamarchuk.diary.common.utils.MapUtil
import dmytro.palamarchuk.diary.common.utils.MoodUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.getResColor
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.db.event.Wallet
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tracker.ShowTracker
import dmytro.palamarchuk.diary.ui.main.events.event.adapters.EventFilesAdapter
import dmytro.palamarchuk.diary.ui.main.events.event.show.adapters.ShowTrackersAdapter

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowEventFragment : BaseFragment(R.layout.fragment_show_event) {

    /**
     * Stays 0 until onCreate reads it from the arguments, so initView must run after onCreate. It
     * keys the tag, tracker and file queries and the gallery navigation; the wallet and place
     * queries use fields of the loaded event instead.
     */
    private var eventId: Int = 0
    /**
     * Resolved once per instance from the application context, then reused to colour positive and
     * negative wallet amounts in initWallet.
     */
    private val green = App.app.getResColor(R.color.text_income)
    private val red = App.app.getResColor(R.color.text_expenses)
    /**
     * Rebuilt on each file-list emission in initFiles.
     */
    private var filesAdapter: EventFilesAdapter? = null
    private var trackersAdapter: ShowTrackersAdapter? = null

    // views of fragment_show_event
    private val tv_title get() = requireView().findViewById<TextView>(R.id.tv_title)
    /**
     * Like the other view properties, this getter runs findViewById through requireView on every
     * access, so it throws IllegalStateException once the view is gone. That is why asynchronous
     * callbacks check view for null before touching any of them.
     */
    private val tv_text get() = requireView().findViewById<TextView>(R.id.tv_text)
    private val tv_day_of_month get() = requireView().findViewById<TextView>(R.id.tv_day_of_month)
    private val tv_month get() = requireView().findViewById<TextView>(R.id.tv_month)
    private val tv_time get() = requireView().findViewById<TextView>(R.id.tv_time)
    private val tv_timer get() = requireView().findViewById<TextView>(R.id.tv_timer)
    private val tv_mood_icon get() = requireView().findViewById<TextView>(R.id.tv_mood_icon)
    private val tv_mood_name get() = requireView().findViewById<TextView>(R.id.tv_mood_name)
    private val tv_place_name get() = requireView().findViewById<TextView>(R.id.tv_place_name)
    private val tv_tags get() = requireView().findViewById<TextView>(R.id.tv_tags)
    private val tv_wallet_info get() = requireView().findViewById<TextView>(R.id.tv_wallet_info)
    private val tv_weather_temp get() = requireView().findViewById<TextView>(R.id.tv_weather_temp)
    private val tv_last_changes get() = requireView().findViewById<TextView>(R.id.tv_last_changes)
    private val iv_weather_icon get() = requireView().findViewById<ImageView>(R.id.iv_weather_icon)
    private val files_layout get() = requireView().findViewById<ChipGroupLayout>(R.id.files_layout)
    private val lay_trackers get() = requireView().findViewById<ChipGroupLayout>(R.id.lay_trackers)
    private val lay_mood_result get() = requireView().findViewById<View>(R.id.lay_mood_result)
    private val lay_place_selected get() = requireView().findViewById<View>(R.id.lay_place_selected)
    private val lay_wallet_result get() = requireView().findViewById<View>(R.id.lay_wallet_result)
    private val lay_weather get() = requireView().findViewById<View>(R.id.lay_weather)
    private val map_preview get() = requireView().findViewById<MapPreviewView>(R.id.map_preview)

    /**
     * A null or empty title or text hides its TextView rather than showing a blank line.
     */
    private fun initBody(event: Event) {
        if (event.title.isNullOrEmpty()) {
            tv_title.visibility = View.GONE
        } else {
            tv_title.text = event.title
        }
        if (event.text.isNullOrEmpty()) {
            tv_text.visibility = View.GONE
        } else {
            tv_text.text = event.text
        }
    }

    private fun initDate(event: Event) {
        // event.time is epoch milliseconds; the same raw value goes to getTimer, while the other
        // formatters take the Date.
        val date = Date(event.time)
        tv_day_of_month.text = StringUtil.getDayOfMonth(date)
        tv_month.text = StringUtil.getDayMonthYear(date)
        tv_time.text = StringUtil.getTime(date)
        tv_timer.text = StringUtil.getTimer(event.time)
    }

    private fun initFiles(files: List<EventFile>) {
        // An empty list returns before touching the layout, so no adapter is created.
        if (files.isEmpty()) return
        files_layout.visibility = View.VISIBLE

        // With no attached context the adapter is null, the add and click calls are skipped, and
        // setAdapter receives null.
        filesAdapter = context?.let { EventFilesAdapter(it) }
        filesAdapter?.add(files)
        filesAdapter?.setOnItemClick(object : EventFilesAdapter.OnFileClick {
            override fun onClick(position: Int, file: EventFile) {
                // type 2 is an audio record, everything else opens in the gallery
                if (file.type == 2) {
                    val action = ShowEventsPagerFragmentDirections.actionAudioRecord()
                    // Audio navigation passes the file's own id, whereas the gallery branch passes
                    // the event id plus the tapped position, so the gallery can open on that item.
                    action.setId(file.id)
                    findNavController().navigate(action)
                } else {
                    val action = ShowEventsPagerFragmentDirections.actionGallery()
                    action.setId(eventId)
                    action.setPosition(position)
                    findNavController().navigate(action)
                }
            }
        })
        files_layout.setAdapter(filesAdapter)
    }

    private fun initMood(mood: Int?) {
        if (!PrefKeys.enableMood) {
            lay_mood_result.visibility = View.GONE
        } else if (mood == null) {
            lay_mood_result.visibility = View.GONE
        } else {
            lay_mood_result.visibility = View.VISIBLE
            // mood is used directly as an index into both MoodUtil arrays, so it must be within
            // their bounds or this throws.
            tv_mood_icon.text = MoodUtil.icons[mood]
            tv_mood_name.setText(MoodUtil.names[mood])
        }
    }

    private fun initPlace(place: Place?) {
        // A null place and the place with id 1 are both treated as no place.
        if (place == null || place.id == 1) {
            lay_place_selected.visibility = View.GONE
        } else {
            lay_place_selected.visibility = View.VISIBLE
            tv_place_name.text = place.name

            if (PrefUtil.isShowMapPreview) {
                val screenSize = Point()
                // If the activity is null, the Point stays at 0,0 and that size is still passed to
                // getMapBitmap.
                activity?.windowManager?.defaultDisplay?.getSize(screenSize)
                MapUtil.getMapBitmap(screenSize, place) { bitmap ->
                    if (view == null) {
                        return@getMapBitmap
                    }
                    if (bitmap != null) {
                        map_preview.visibility = View.VISIBLE
                        map_preview.setImage(bitmap)
                    } else {
                        map_preview.visibility = View.GONE
                    }
                }
            } else {
                map_preview.visibility = View.GONE
            }
        }
    }

    private fun initTags(tags: List<String>) {
        if (tags.isEmpty()) return

        tv_tags.visibility = View.VISIBLE
        val tagsString = StringBuilder()
        // Tags ["work", "trip"] become "#work  #trip  ", with two trailing spaces after the last
        // tag.
        for (item in tags) tagsString.append("#").append(item).append("  ")

        tv_tags.text = tagsString.toString()
    }

    private fun initTrackers(values: List<ShowTracker>) {
        if (values.isEmpty()) return
        lay_trackers.visibility = View.VISIBLE
        // Set before the adapter is attached, so the group uses linear mode from its first layout.
        lay_trackers.linearMode = true

        val adapter = context?.let { ShowTrackersAdapter(it) }
        if (adapter != null) {
            // The adapter is attached before values are added, so the rows go through the adapter
            // already held by the layout.
            lay_trackers.setAdapter(adapter)
        }
        trackersAdapter = adapter
        trackersAdapter?.add(values)
    }

    private fun initWallet(wallet: Wallet?) {
        if (!PrefKeys.enableWallet) {
            lay_wallet_result.visibility = View.GONE
        } else if (wallet == null || (wallet.expenses == 0f && wallet.income == 0f)) {
            lay_wallet_result.visibility = View.GONE
        } else {
            lay_wallet_result.visibility = View.VISIBLE
            // Example: income 100 and expenses 30 give result 70, shown in green. Equal income and
            // expenses give 0, which is also green because only negative results are red.
            val result = wallet.income - wallet.expenses
            val amount = StringUtil.formatWalletResultValue(result) + " " + PrefKeys.currency
            val text = StringUtil.getColorText(amount, if (result < 0) red else green)
            tv_wallet_info.text = text

            // The breakdown is appended only when both sides are non-zero. With income 100 and
            // expenses 30 it adds "  ( -30 / +100 )", with the numbers as StringUtil formats them.
            // Income alone shows just the green total.
            if (wallet.income != 0f && wallet.expenses != 0f) {
                // append keeps the coloured spans already set by the earlier text, so each part
                // keeps its own colour.
                tv_wallet_info.append("  ( ")

                val amount1 = "-" + StringUtil.formatWalletValue(wallet.expenses)
                val text1 = StringUtil.getColorText(amount1, red)
                tv_wallet_info.append(text1)

                tv_wallet_info.append(" / ")

                val amount2 = "+" + StringUtil.formatWalletValue(wallet.income)
                val text2 = StringUtil.getColorText(amount2, green)
                tv_wallet_info.append(text2)

                tv_wallet_info.append(" )")
            }
        }
    }

    private fun showWeather(weatherInfo: WeatherHelper.WeatherInfo?) {
        if (weatherInfo != null) {
            lay_weather.visibility = View.VISIBLE
            iv_weather_icon.setImageResource(weatherInfo.iconId)
            // Joins temperature, unit and the localized condition name with a bullet, e.g. "21",
            // "°C" and "Sunny" give "21°C • Sunny".
            val text = String.format("%s%s \u2022 %s", weatherInfo.tempByType, weatherInfo.tempUnit, getString(weatherInfo.nameId))
            tv_weather_temp.text = text
        } else {
            lay_weather.visibility = View.GONE
        }
    }

    override fun initView() {
        // Observed with the view as lifecycle owner, and every emission launches a new coroutine
        // that re-fills all sections from scratch.
        AppDb.db.eventDao().getEventLiveData(eventId).observe(viewLifecycleOwner, Observer<Event?> { event ->
                if (event == null) return@Observer

                lifecycleScope.launch {
                    // Logs the event id and its folderId on each emission.
                    LogUtil.log("loadFolder event ${event.id} ${event.folderId}")
                    // Each DB query below suspends on Dispatchers.Default, and the view can be
                    // destroyed meanwhile, so every step after a query first checks that the
                    // view still exists and stops there if not.
                    if (view == null) return@launch
                    initDate(event)
                    initBody(event)

                    val tags = withContext(Dispatchers.Default) {
                        AppDb.db.tagDao().getTagNamesByEvent(eventId)
                    }
                    if (view == null) return@launch
                    initTags(tags)

                    val wallet = withContext(Dispatchers.Default) {
                        AppDb.db.eventDao().getWallet(event.id)
                    }
                    if (view == null) return@launch
                    initWallet(wallet)

                    val trackersValues = withContext(Dispatchers.Default) {
                        AppDb.db.trackerDao().getByEvent(eventId)
                    }
                    if (view == null) return@launch
                    initTrackers(trackersValues)

                    // Mood needs no database call, so the view check after the tracker query still
                    // covers it.
                    initMood(event.moodId)

                    if (event.weatherId != null && PrefKeys.enableWeather) {
                        // Assumes weatherTemp is non-null whenever weatherId is set; otherwise the
                        // !! throws a NullPointerException inside the coroutine.
                        val weatherInfo = WeatherHelper.getWeatherInfo(event.weatherId!!, event.weatherTemp!!)
                        showWeather(weatherInfo)
                    }

                    val place = withContext(Dispatchers.Default) {
                        // getIfExist may return null, which initPlace treats like no place and
                        // hides the section.
                        AppDb.db.placeDao().getIfExist(event.placeId)
                    }
                    if (view == null) return@launch
                    initPlace(place)
                    // Written only after the place query, so it stays unset if the view is
                    // destroyed before then.
                    tv_last_changes.text = StringUtil.getLastChanges(event.timeChange)
                }
            })

        // Tied to viewLifecycleOwner like the event observer, so it stops when the view is
        // destroyed. Each emission builds a new files adapter through initFiles.
        AppDb.db.eventDao().getEventFilesLiveData(eventId).observe(viewLifecycleOwner, Observer { files ->
            if (view == null) return@Observer
            initFiles(files)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments eventId stays 0 and the queries look up id 0.
        arguments?.let {
            eventId = it.getInt(KEY_ID)
        }
    }

    companion object {
        private const val KEY_ID = "id"
        /**
         * Puts the id in the arguments Bundle, which Android restores when the fragment is
         * recreated, so onCreate can read it again.
         */
        fun getInstance(id: Int): Fragment {
            val fragment = ShowEventFragment()
            val bundle = Bundle().apply {
                putInt(KEY_ID, id)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
