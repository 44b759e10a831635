package dmytro.palamarchuk.diary.ui.main.info.map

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

class MapEventsDialog : BottomSheetDialogFragment() {

    private var selectedEvent: EventList? = null

    private val args: MapEventsDialogArgs by navArgs()
    private val viewModel: ShareDataModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating through a cloned inflater applies the theme from ThemeUtil to this sheet's
        // layout.
        return inflater.cloneInContext(ContextThemeWrapper(activity, ThemeUtil.getThemeRes()))
            .inflate(R.layout.dialog_map_events, container, false)
    }

    /**
     * The picked event is handed to the shared model only once the dialog has detached, so whoever
     * listens gets it after the sheet is gone. Nothing is posted if the dialog closed without a
     * pick.
     */
    override fun onDetach() {
        super.onDetach()
        selectedEvent?.let {
            viewModel.shareLiveData?.postValue(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageButton>(R.id.ib_close).setOnClickListener { findNavController().popBackStack() }
        // A tap records the event, points the info pager at this place, and closes the sheet.
        // Delivery happens in onDetach.
        adapter = EventsAdapter{ _, eventList ->
            selectedEvent = eventList
            SortManager.manager.setInfoData(PagerInfoOptions(InfoType.PLACE, args.placeId))
            findNavController().popBackStack() }
        headerDecoration = StickyHeaderDecoration(adapter)
        requireView().findViewById<RecyclerView>(R.id.list).let{
            it.adapter = adapter
            it.addItemDecoration(headerDecoration)}
        // The adapter gets the same decoration instance that was built from it and added to the
        // list.
        adapter.headerDecoration = headerDecoration
        // An empty list closes the sheet, for example when the last event for this place is
        // removed while it is open.
        AppDb.getDb().eventDao().getEventsByPlaceId(args.placeId).observe(this) {
            if (it.isEmpty()) dismiss()
            else adapter.submitList(it)
        }
        lifecycleScope.launch {
            // The place lookup runs off the main thread. The text view is set back on it.
            val place = withContext(Dispatchers.Default){ AppDb.getDb().placeDao().get(args.placeId).name }
            requireView().findViewById<TextView>(R.id.tv_place)?.let{ it.text = place }
        }
    }
    private lateinit var adapter: EventsAdapter
    private lateinit var headerDecoration: StickyHeaderDecoration
}
