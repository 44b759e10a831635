/*
 * Shows one statistics page as a list of rows for a period and type, and opens event screens when
 * certain rows are tapped. getInstance packs the tab data into arguments, and onCreate copies them
 * into the view model. initView loads the rows off the main thread, submits them to the adapter
 * and wires row clicks. A click registers this fragment as an observer on shared activity-scoped
 * live data, then navigates to the events list. When an EventList value arrives, onChanged opens
 * that event and clears the shared data.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.db.event.EventList
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import dmytro.palamarchuk.diary.ui.main.info.statistic.StatisticPagerFragmentDirections
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.StatisticTabData
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.TagStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.TitleStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerDataStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerTitleStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.wallet.WalletDataStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.wallet.WalletStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.StatisticTagDataView
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.StatisticTitleTextView
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.tracker.StatisticTrackerDataView
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.tracker.StatisticTrackerTitleView
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.tracker.StatisticTrackerView
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.wallet.StatisticWalletDataView
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.wallet.StatisticWalletView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementing Observer<Any> lets the fragment itself receive values from the shared live data
 * created for each click.
 */
class StatisticFragment : BaseFragment(R.layout.fragment_statistic), Observer<Any> {

    /**
     * Fragment-scoped; holds the type and period read from arguments and produces the rows.
     */
    private val model: StatisticViewModel by viewModels()
    /**
     * Activity-scoped, so the events screen reached by navigation can deliver its result through
     * the same instance.
     */
    private val shareDataModel: ShareDataModel by activityViewModels()

    private val adapter = Adapter()

    // Event list type 1: wallets
    private fun showWalletEvents() {
        // The observer is registered before navigating, and with this fragment as owner, so a
        // value set while the events screen is open is delivered once this fragment is started
        // again.
        val liveData = shareDataModel.createShareLiveData()
        liveData?.observe(this, this)
        val direction = StatisticPagerFragmentDirections.actionEvents()
        // Only the period and type 1 are passed; no id is set for wallet rows.
        direction.from = model.from
        direction.to = model.to
        direction.type = 1
        findNavController().navigate(direction)
    }

    // Event list type 2: tracker
    private fun showTrackerEvents(item: TrackerStatisticRow) {
        val liveData = shareDataModel.createShareLiveData()
        liveData?.observe(this, this)
        val direction = StatisticPagerFragmentDirections.actionEvents()
        direction.from = model.from
        direction.to = model.to
        direction.type = 2
        // The tracker id, with type 2, tells the events list which tracker to filter by.
        direction.id = item.trackerId
        findNavController().navigate(direction)
    }

    // Event list type 3: tag
    private fun showTagEvents(item: TagStatisticRow) {
        val liveData = shareDataModel.createShareLiveData()
        liveData?.observe(this, this)
        val direction = StatisticPagerFragmentDirections.actionEvents()
        direction.from = model.from
        direction.to = model.to
        direction.type = 3
        // The tag id, with type 3, tells the events list which tag to filter by.
        direction.id = item.tagId
        findNavController().navigate(direction)
    }

    override fun initView() {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.list)
        recyclerView.adapter = adapter

        // Only wallet, tracker and tag rows react to taps; title and data rows match no branch and
        // do nothing.
        adapter.onClick = { item ->
            when (item) {
                is WalletStatisticRow -> showWalletEvents()
                is TrackerStatisticRow -> showTrackerEvents(item)
                is TagStatisticRow -> showTagEvents(item)
            }
        }

        // lifecycleScope resumes on the main thread, so submitList runs there while load runs on
        // Dispatchers.Default; the job is cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            val list = withContext(Dispatchers.Default) { model.load() }
            adapter.submitList(list)
        }
    }

    /**
     * Any value that is not an EventList, including null, only clears the shared data.
     * clearShareLiveData runs for every value.
     */
    override fun onChanged(t: Any?) {
        if (t is EventList)  {
            val direction = StatisticPagerFragmentDirections.actionShowEvent()
            direction.eventId = t.id
            findNavController().navigate(direction)
        }
        shareDataModel.clearShareLiveData(this)
    }

    /**
     * If arguments is null, the model keeps its own defaults; a missing key reads as 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            model.type = it.getInt(KEY_TYPE)
            model.from = it.getLong(KEY_FROM)
            model.to = it.getLong(KEY_TO)
        }
    }

    /**
     * Chooses the binding by the view's class. The row's type code must build the matching view in
     * onCreateViewHolder, or the cast throws ClassCastException.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: BaseStatisticRow) {
            when (val v = itemView) {
                is StatisticWalletView -> v.data = item as WalletStatisticRow
                is StatisticWalletDataView -> v.data = item as WalletDataStatisticRow
                is StatisticTrackerView -> v.data = item as TrackerStatisticRow
                is StatisticTrackerTitleView -> v.data = item as TrackerTitleStatisticRow
                is StatisticTrackerDataView -> v.data = item as TrackerDataStatisticRow
                is StatisticTagDataView -> v.data = item as TagStatisticRow
                is StatisticTitleTextView -> v.text = (item as TitleStatisticRow).name
            }
        }
    }

    class Adapter: ListAdapter<BaseStatisticRow, Holder>(DIFF) {

        companion object {
            private val DIFF = object : DiffUtil.ItemCallback<BaseStatisticRow>() {
                // Both diff checks defer to the rows themselves, so each row class defines its own
                // identity and equality.
                override fun areItemsTheSame(oldItem: BaseStatisticRow, newItem: BaseStatisticRow): Boolean {
                    return oldItem.areItemsTheSame(newItem)
                }

                override fun areContentsTheSame(oldItem: BaseStatisticRow, newItem: BaseStatisticRow): Boolean {
                    return oldItem.areContentsTheSame(newItem)
                }
            }
        }

        /**
         * Must be set before any row is tapped. Reading it unset throws
         * UninitializedPropertyAccessException.
         */
        lateinit var onClick: (item: BaseStatisticRow) -> Unit

        override fun getItemViewType(position: Int): Int {
            // The row's type code selects the view class. For example, a row with type 5 gets a
            // StatisticTrackerView.
            return getItem(position).type
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(getItem(position))
            holder.itemView.setOnClickListener {
                // The position is read at tap time because later submitList diffs can move the
                // row. It is NO_POSITION while the holder is being removed.
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) onClick(getItem(current))
            }
        }

        // Row view types; anything else is shown as a title
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Codes not listed here, such as 3 or 0, build a title view, so rows carrying them
            // must be TitleStatisticRow for bind to succeed.
            return Holder(when (viewType) {
                1 -> StatisticWalletView.build(parent)
                2 -> StatisticWalletDataView.build(parent)
                4 -> StatisticTrackerTitleView.build(parent)
                5 -> StatisticTrackerView.build(parent)
                6 -> StatisticTrackerDataView.build(parent)
                7 -> StatisticTagDataView.build(parent)
                else -> StatisticTitleTextView.build(parent)
            })
        }
    }

    companion object {

        private const val KEY_TYPE = "type"
        private const val KEY_FROM = "from"
        private const val KEY_TO = "to"

        /**
         * The tab data is stored in arguments under the keys read back in onCreate. Arguments are
         * restored with the fragment, so a recreated page keeps its type and period.
         */
        fun getInstance(data: StatisticTabData): Fragment {
            val fragment = StatisticFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, data.type)
            bundle.putLong(KEY_FROM, data.from)
            bundle.putLong(KEY_TO, data.to)
            fragment.arguments = bundle
            return fragment
        }

    }
}
