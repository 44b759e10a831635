package dmytro.palamarchuk.diary.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.statistic.StatisticListAdapter;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.Month;

/**
 * Shows one month's statistic items as a vertical list.
 */
public class StatisticFragment extends Fragment {

    private Month month;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_statistic, container, false);
        init(recyclerView);
        return recyclerView;
    }

    private void init(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (month != null) {
            recyclerView.setAdapter(new StatisticListAdapter(month.getItems()));
        }
    }

    /**
     * Call this before the view is created, because init reads month. The month lives only
     * in a field, not in the arguments. Returns this so it can be chained.
     */
    public Fragment setData(Month month) {
        this.month = month;
        return this;
    }

}
