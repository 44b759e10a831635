/*
 * Shows statistics month by month in tabs. onCreate binds the views and asks StatisticLoader for
 * the data, passing itself as callback. onResult builds one pager page and one custom tab per
 * Month, or shows a toast and closes if there are no months.
 */
package dmytro.palamarchuk.diary.activities;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.adapters.statistic.StatisticPagerAdapter;
import dmytro.palamarchuk.diary.util.loaders.statistic.StatisticLoader;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.Month;

import java.util.ArrayList;

public class StatisticsActivity extends BaseCompatActivity implements StatisticLoader.Callback {
    @BindView(R.id.tabs) TabLayout tabLayout;
    @BindView(R.id.pager) ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        ButterKnife.bind(this);

        StatisticLoader.load(this, this);
    }

    /**
     * onBackPressed is also the click handler for the view with this id, so tapping that view acts
     * like the back key.
     */
    @OnClick(2131361960)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResult(ArrayList<Month> months) {
        // Returning right after finish() keeps the adapter and tabs from being set up for an empty
        // list.
        if (months.isEmpty()) {
            Toast.makeText(this, R.string.no_statistic_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        StatisticPagerAdapter adapter = new StatisticPagerAdapter(getSupportFragmentManager(), months);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        // setupWithViewPager has already created the tabs from the adapter, so this loop only
        // gives tab i a custom view showing the year and month of months.get(i).
        for (int i = 0; i < months.size(); i++) {
            Month month = months.get(i);
            View v = LayoutInflater.from(this).inflate(R.layout.item_statistic_tab, null);
            ((TextView) v.findViewById(R.id.tv_year)).setText(month.getYear());
            ((TextView) v.findViewById(R.id.tv_month)).setText(month.getMonth());
            tabLayout.getTabAt(i).setCustomView(v);
        }
    }
}
