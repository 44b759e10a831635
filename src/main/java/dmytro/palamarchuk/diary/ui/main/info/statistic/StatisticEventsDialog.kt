/*
 * Shows a bottom sheet listing the events tied to a wallet, tracker or tag within a from/to
 * period, all taken from navigation arguments. The event query is observed as LiveData and fed to
 * an EventsAdapter with sticky headers, while the title is loaded on a background dispatcher.
 * Tapping an event records pager options in SortManager and pops the sheet. When the fragment then
 * detaches, the chosen event is posted to the activity-scoped ShareDataModel.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.InfoType
import dmytro.palamarchuk.diary.common.managers.PagerInfoOptions
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventList
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import dmytro.palamarchuk.diary.ui.main.events.adapters.EventsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StatisticEventsDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * These values are what args.type is compared against, both here and as the literals 1, 2
         * and 3 in the selection handler.
         */
        const val WALLET : Int = 1
        const val TRACKER : Int = 2
        const val TAG : Int = 3
    }

    private val args: StatisticEventsDialogArgs by navArgs()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through a clone bound to ThemeUtil's theme makes the sheet's views use that
        // theme rather than the inflater's own.
        val contextThemeWrapper: Context = ContextThemeWrapper(activity, ThemeUtil.getThemeRes())
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.dialog_map_events, container, false)
    }

    private val viewModel: ShareDataModel by activityViewModels()

    override fun onDetach() {
        super.onDetach()

        // Posting happens only after a selection, and only if shareLiveData is non-null; closing
        // with the button posts nothing.
        if (selectedEvent != null) {
            viewModel.shareLiveData?.postValue(selectedEvent)
        }
    }

    private lateinit var headerDecoration : StickyHeaderDecoration

    private var selectedEvent: EventList? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageButton>(R.id.ib_close).setOnClickListener {
            findNavController().popBackStack()
        }

        adapter = EventsAdapter(onEventSelected = { _, eventList ->
            selectedEvent = eventList
            SortManager.manager.infoData = when (args.type) {
                // Any other type value leaves infoData null, so the pager gets no filter.
                1 -> PagerInfoOptions(
                    InfoType.WALLET,
                    args.id,
                    args.from,
                    args.to
                )
                2 -> PagerInfoOptions(
                    InfoType.TRACKER,
                    args.id,
                    args.from,
                    args.to
                )
                3 -> PagerInfoOptions(
                    InfoType.TAG,
                    args.id,
                    args.from,
                    args.to
                )
                else -> null
            }
            findNavController().popBackStack()
        })
        // The decoration takes the adapter, and the adapter also keeps the same decoration
        // instance.
        headerDecoration = StickyHeaderDecoration(adapter)
        adapter.headerDecoration = headerDecoration
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(headerDecoration)

        val data = when(args.type){
            // The wallet query is filtered by period only; args.id is not passed.
            WALLET -> AppDb.db.eventDao().getEventsWithWalletByPeriod(args.from, args.to)
            TRACKER -> AppDb.db.eventDao().getEventsWithByTrackerIdAndPeriod(args.from, args.to, args.id)
            TAG -> AppDb.db.eventDao().getEventsWithByTagIdAndPeriod(args.from, args.to, args.id)
            else -> {
                // An unknown type closes the sheet and returns before any observer or title load
                // is set up.
                dismiss()
                return
            }
        }
        data.observe(this) {
            // An empty result closes the sheet, including when later data changes empty the list.
            if(it.isEmpty()){
                dismiss()
            }else {
                adapter.submitList(it)
            }
        }

        lifecycleScope.launch {
            // The tracker and tag lookups run off the main thread. If the fragment has no context,
            // the wallet title is null.
            val title = withContext(Dispatchers.Default) {
                when (args.type){
                    WALLET -> context?.getString(R.string.wallet)
                    TRACKER -> AppDb.db.trackerDao().get(args.id).name
                    TAG -> AppDb.db.tagDao().getById(args.id).name
                    else -> ""
                }
            }
            requireView().findViewById<TextView>(R.id.tv_place)?.text = title
        }
    }

    /**
     * This is assigned in onViewCreated before the selection callback or the observer can use it.
     */
    private lateinit var adapter: EventsAdapter
}
