/*
 * Shows statistics as swipeable tabs, with one page for each period in the list that
 * StatisticPagerViewModel publishes. Each time the model emits, a new adapter is built and the tab
 * strip is relinked to the pager. The group button saves a new grouping choice in PrefUtil and
 * asks the model to regroup its cached times, which leads to another emission.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic

import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.toast
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.StatisticTabData
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.StatisticFragment

class StatisticPagerFragment : BaseFragment(R.layout.fragment_statistic_pager) {

    private val model: StatisticPagerViewModel by viewModels()

    override fun initView() {
        requireView().findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            back()
        }
        requireView().findViewById<ImageButton>(R.id.ib_group).setOnClickListener {
            PopupUtil.showStatisticPopup(it) { type ->
                PrefUtil.statisticGroupType = type
                model.update()
            }
        }
        model.data.observe(viewLifecycleOwner) { list ->
            if (list.isEmpty()) {
                toast(R.string.statistic_is_empty)
                back()
                return@observe
            }

            // childFragmentManager makes the page fragments children of this fragment, so they
            // follow its lifecycle.
            val adapter = PagerAdapter(childFragmentManager, list)
            requireView().findViewById<ViewPager>(R.id.pager).adapter = adapter
            requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager))
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state.
     * The neighbouring pages stay merely started.
     */
    private inner class PagerAdapter(fm: FragmentManager, val list: List<StatisticTabData>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return StatisticFragment.getInstance(list[position])
        }

        override fun getPageTitle(position: Int): CharSequence {
            return list[position].title
        }

    }
}
