/*
 * Pages the statistics screen by month. Position n shows a new StatisticFragment filled with the
 * n-th Month of the list, and the page count follows the list size.
 */
package dmytro.palamarchuk.diary.adapters.statistic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import dmytro.palamarchuk.diary.fragments.StatisticFragment;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.Month;

import java.util.ArrayList;

/**
 * One StatisticFragment per month, in the order of the list.
 */
public class StatisticPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Month> months;

    public StatisticPagerAdapter(FragmentManager fm, ArrayList<Month> months) {
        super(fm);
        this.months = months;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built each time the pager asks for a page, including when a page it
        // dropped comes back into view.
        return new StatisticFragment().setData(months.get(position));
    }

    @Override
    public int getCount() {
        return months.size();
    }
}
