/*
 * The fragment shows the diary's event list and keeps it in step with EventsViewModel, the shared
 * SortManager filters and search, and ShareDataModel for passing data to other screens. onCreate
 * builds the adapter once and starts observing events2 with the fragment as owner; initView, which
 * runs with a view, attaches that adapter to the RecyclerView and wires the toolbar buttons,
 * filters, multi-select and search. Toolbar visibility doubles as state: back handling, keyboard
 * hiding and search text forwarding all check which toolbar is visible. A folder or place picked
 * in another screen comes back through ShareDataModel into multiSelectObserver, which applies it
 * to the selected events and then unregisters itself.
 */
package dmytro.palamarchuk.diary.ui.main.events

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.WIMWAdsLayout
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipGroupLayout
import dmytro.palamarchuk.diary.common.utils.AnimUtil
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.PermissionUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.t
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import dmytro.palamarchuk.diary.ui.main.events.adapters.EventsAdapter2
import dmytro.palamarchuk.diary.ui.main.events.adapters.FiltersAdapter
import dmytro.palamarchuk.diary.ui.main.events.adapters.sticky_header.CustomStickyHeaderDecoration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EventsFragment : BaseFragment(R.layout.fragment_events) {

    /**
     * The view model is scoped to this fragment, while ShareDataModel is scoped to the activity so
     * that values set here or in the picker and export screens outlive navigation between them.
     */
    private val model: EventsViewModel by viewModels()
    private val shareDataModel by activityViewModels<ShareDataModel>()

    private lateinit var adapter: EventsAdapter2
    private lateinit var headerDecoration: CustomStickyHeaderDecoration
    private lateinit var filtersAdapter: FiltersAdapter

    /**
     * Handles whatever the folder or place screen posts; any other type changes nothing, but the
     * observer is still cleared afterwards, so each pick is applied at most once.
     */
    private val multiSelectObserver = Observer<Any> {
        when (it) {
            is Folder -> {
                model.setFolderForSelectedEvents(it)
            }
            is Place -> {
                model.setPlaceForSelectedEvents(it)
            }
        }
        // clear live data
        clearShareObserver()
    }

    /**
     * Passes this same observer to ShareDataModel so it can undo the registration made by the
     * folder and place click handlers.
     */
    private fun clearShareObserver() {
        shareDataModel.clearShareLiveData(multiSelectObserver)
    }

    /**
     * Checks run in a fixed order: users without a purchase go to the premium screen; without
     * write permission a request is made and createPdf calls itself again from the callback,
     * repeating the checks; only then are the selected events put into shared live data and the
     * export dialog opened.
     */
    private fun createPdf() {
        if (!PrefUtil.isPurchased) {
            nav(R.id.action_get_premium)
            return
        }

        // write permission
        val context = requireContext()
        val manifestWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (!PermissionUtil.checkPermission(context, manifestWrite)) {
            PermissionUtil.request(act, {
                createPdf()
            }, manifestWrite)
            return
        }

        // pass selected events to export dialog
        shareDataModel.createLiveDataAndSet(model.selectedEvents)
        nav(R.id.exportDialog)
    }

    private fun initAdapter() {
        // Item click callback: the keyboard is hidden only while the search toolbar is visible,
        // then the event screen opens with the clicked event's id.
        adapter = EventsAdapter2(model) { _, event ->
            val et = requireView().findViewById<EditText>(R.id.et_search)
            val viewToolbarSearch = requireView().findViewById<View>(R.id.fl_search_toolbar)
            if (viewToolbarSearch.visibility == View.VISIBLE) {
                KeyboardUtil.hideKeyboard(context, et)
            }

            findNavController().navigate(
                EventsFragmentDirections.actionShowEvent().apply { setEventId(event.id) }
            )
        }
        // The sticky header decoration reads from the same adapter, so headers follow each list
        // submitted below.
        headerDecoration = CustomStickyHeaderDecoration(adapter)

        // The observer is kept on the view model and reacts to each Result2 by submitting its
        // list, toggling the add button and first-launch views, and adding ads.
        model.eventsUIObserver = Observer<EventsViewModel.Result2> {
            adapter.submitList(it.list)
            LogUtil.log("DEBUG_LS: ${it.list.size}, it.scrollToStart: ${it.scrollToStart}")
            if (it.scrollToStart) {
                // Resetting the flag makes the scroll a one-off: if the same Result2 is delivered
                // again, the list keeps its position.
                it.scrollToStart = false
                // The scroll runs 400 ms later in the view lifecycle scope, so it is cancelled if
                // the view is destroyed before then.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(400)
                    requireView().findViewById<RecyclerView>(R.id.list).smoothScrollToPosition(0)
                }
            }
            requireView().findViewById<FloatingActionButton>(R.id.b_add).apply {
                // The add button is hidden while first-launch views are shown, e.g.
                // showFirstLaunchViews true gives GONE.
                visibility = if (it.showFirstLaunchViews) View.GONE else View.VISIBLE
            }
            // show first launch views
            FirstLaunchLayout.change(this@EventsFragment, it.showFirstLaunchViews)
            // init internal ads
            if (!it.showFirstLaunchViews) {
                // Ads are considered only after first-launch views are hidden, and initInternalAds
                // shows them only if the preference allows.
                initInternalAds()
            }
        }
        // Observed with the fragment itself as owner, since onCreate runs before any view exists
        // and viewLifecycleOwner is not yet available.
        model.events2.observe(this, model.eventsUIObserver)
    }

    private fun initFilters() {
        // set adapter
        val context = requireContext()
        filtersAdapter = FiltersAdapter(context)
        requireView().findViewById<ChipGroupLayout>(R.id.cgl_filters).setAdapter(filtersAdapter)
        // filters livedata
        model.filters.observe(viewLifecycleOwner, {
            // An empty filter list only hides the bar; the chips adapter is not updated then and
            // keeps its previous items.
            if (it.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_filters).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_filters).visibility = View.VISIBLE
                filtersAdapter.set(it)
            }
        })
        // click clear button
        requireView().findViewById<ImageButton>(R.id.ib_clear).setOnClickListener {
            // Clearing goes through SortManager; the emptied filter list then reaches this
            // fragment through model.filters.
            SortManager.manager.clearAll()
        }
    }

    private fun initInternalAds() {
        if (PrefUtil.isShowWIMWAds) {
            // add ads block to root layout
            WIMWAdsLayout.show(requireView().findViewById<LinearLayout>(R.id.ll_root))
        }
    }

    private fun initMultiSelectMode() {
        // register selected events count callback
        model.selectedEventsCountData.observe(viewLifecycleOwner, {
            // Any count above zero means selection mode: a count of 3 shows the selection toolbar
            // with the selected string formatted with 3, and a count of 0 swaps back to the main
            // toolbar.
            val selectedMode = it > 0
            adapter.isSelectedModeEnabled = selectedMode
            if (selectedMode) {
                AnimUtil.hideAnimationAlpha(requireView().findViewById<FrameLayout>(R.id.fl_main_toolbar))
                AnimUtil.showAnimationAlpha(
                    requireView().findViewById<FrameLayout>(R.id.fl_selected_mode_toolbar)
                )

                requireView().findViewById<TextView>(R.id.tv_selected_count).text =
                    getString(R.string.selected).format(it)
            } else {
                AnimUtil.hideAnimationAlpha(
                    requireView().findViewById<FrameLayout>(R.id.fl_selected_mode_toolbar)
                )
                AnimUtil.showAnimationAlpha(requireView().findViewById<FrameLayout>(R.id.fl_main_toolbar))
            }
        })
        // click cancel button
        requireView().findViewById<ImageButton>(R.id.ib_cancel_selected_mode).setOnClickListener {
            // Clearing selection alone does not redraw rows, so every row is rebound to restore
            // its normal colors.
            model.clearSelectedEvents()
            // update list for revert colors
            adapter.notifyDataSetChanged()
        }
        // click folder button
        requireView().findViewById<ImageButton>(R.id.ib_folder).setOnClickListener {
            // createShareLiveData may return null, in which case no observer is attached but the
            // folder screen still opens, with its add button hidden.
            shareDataModel.createShareLiveData()?.observe(this, multiSelectObserver)
            findNavController().navigate(
                EventsFragmentDirections.actionFolders().apply { setShowAddButton(false) }
            )
        }
        // click place button
        requireView().findViewById<ImageButton>(R.id.ib_place).setOnClickListener {
            // Same flow as the folder button, but the place screen posts a Place that
            // multiSelectObserver applies to the selected events.
            shareDataModel.createShareLiveData()?.observe(this, multiSelectObserver)
            findNavController().navigate(
                EventsFragmentDirections.actionPlaces().apply { setShowAddButton(false) }
            )
        }
        // click delete button
        requireView().findViewById<ImageButton>(R.id.ib_delete).setOnClickListener {
            // Selected events are deleted only after the user confirms the alert.
            AlertUtil.delete(requireContext()) {
                model.deleteSelectedEvents()
            }
        }
        // click multiselect more button
        requireView().findViewById<ImageButton>(R.id.ib_multi_select_more).setOnClickListener {
            // The popup reports the chosen item by its icon resource, which picks the action
            // below.
            PopupUtil.showMultiSelectMoreMenu(it) { icon ->
                when (icon) {
                    R.drawable.ic_select_all -> {
                        // Selection runs first, and the callback then rebinds every row so all
                        // appear selected.
                        model.selectAllEvents {
                            adapter.notifyDataSetChanged()
                        }
                    }
                    R.drawable.ic_save -> {
                        // if nothing selected
                        if (model.selectedEvents.isEmpty()) {
                            context?.t(R.string.no_entries_selected)
                            return@showMultiSelectMoreMenu
                        }
                        createPdf()
                    }
                }
            }
        }
    }

    private fun initSearch() {
        // click search button
        requireView().findViewById<ImageButton>(R.id.ib_search).setOnClickListener {
            // This only tells the model; the toolbar swap, keyboard and drawer lock happen in the
            // searchRequest observer below.
            model.enableSearch(true)
        }
        // click clear search button
        requireView().findViewById<ImageButton>(R.id.ib_cancel_search).setOnClickListener {
            // setText fires afterTextChanged at once while the search toolbar is still visible, so
            // the cleared text reaches searchRequest before enableSearch(false) runs.
            requireView().findViewById<EditText>(R.id.et_search).setText("")
            model.enableSearch(false)
        }

        // observe search request enabled
        SortManager.manager.searchRequest.observe(viewLifecycleOwner, { term ->
            val isNotNull = term != null
            // A null term means search is off; any non-null term, even with no text, means search
            // is on.
            if (isNotNull) {
                AnimUtil.alpha(requireView().findViewById<FrameLayout>(R.id.fl_search_toolbar), true)
                AnimUtil.alpha(requireView().findViewById<FrameLayout>(R.id.fl_main_toolbar), false)

                KeyboardUtil.openKeyboard(
                    context, requireView().findViewById(R.id.et_search)
                )

                // The navigation drawer stays locked for as long as search is on and is unlocked
                // in the else branch.
                act.blockDrawer(true)

                // clear filters, sort
                SortManager.manager.clearAll()
            } else {
                AnimUtil.alpha(requireView().findViewById<FrameLayout>(R.id.fl_main_toolbar), true)
                AnimUtil.alpha(requireView().findViewById<FrameLayout>(R.id.fl_search_toolbar), false)

                KeyboardUtil.hideKeyboard(context,
                    requireView().findViewById(R.id.et_search)
                )

                act.blockDrawer(false)
            }
        })

        // set text listener to edit text
        requireView().findViewById<EditText>(R.id.et_search).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit

                override fun afterTextChanged(s: Editable?) {
                    val text = s.toString()
                    // Edits made while the search toolbar is hidden are not forwarded, so they
                    // cannot switch search back on.
                    if (requireView().findViewById<FrameLayout>(R.id.fl_search_toolbar)
                            .visibility == View.VISIBLE
                    ) {
                        SortManager.manager.searchRequest.value = text
                    }
                }
            }
        )
    }

    private fun showAdapter() {
        // list
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(headerDecoration)

        // update list if need
        LogUtil.log("DEBUG_LS: EventsFragment: update")
        // The list is reloaded only when the preference flag asks for it; otherwise the adapter
        // keeps what events2 last delivered.
        if (PrefKeys.isUpdateList()) {
            LogUtil.log("DEBUG_LS: EventsFragment: update: true")
            model.updateList()
        }
    }

    override fun initView() {
        // on back pressed
        setBackPressCallback {
            when {
                act.findViewById<DrawerLayout>(R.id.drawer_layout)
                    .isDrawerOpen(GravityCompat.START) -> {
                    act.findViewById<DrawerLayout>(R.id.drawer_layout)
                        .closeDrawer(GravityCompat.START)
                }
                requireView().findViewById<FrameLayout>(R.id.fl_selected_mode_toolbar)
                    .visibility == View.VISIBLE -> {
                    model.clearSelectedEvents()
                    adapter.notifyDataSetChanged()
                }
                requireView().findViewById<FrameLayout>(R.id.fl_search_toolbar).visibility == View.VISIBLE -> {
                    model.enableSearch(false)
                }
                requireView().findViewById<LinearLayout>(R.id.ll_filters).visibility == View.VISIBLE -> {
                    SortManager.manager.clearAll()
                }
                else -> return@setBackPressCallback true
            }
            false
        }
        // click add button
        requireView().findViewById<FloatingActionButton>(R.id.b_add).setOnClickListener {
            nav(R.id.action_new_event)
        }
        // click menu button
        requireView().findViewById<ImageButton>(R.id.ib_menu).setOnClickListener {
            act.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        }
        // show adapter
        showAdapter()
        // init filters
        initFilters()
        // init multi-select mode
        initMultiSelectMode()
        // init search
        initSearch()
    }

    /**
     * onCreate runs once per fragment instance, so the adapter and events observer are created
     * once and reused when the view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAdapter()
    }
}
