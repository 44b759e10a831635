/*
 * Shows a list of statistic entries in a RecyclerView, using one row layout for wallet data and
 * another for tracker data. getItemViewType picks the row type from the item's class,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder passes the item
 * to that holder's bind. Each holder gets its views, colors and strings in BaseHolder's
 * constructor, then fills the views from the data object. Positions index straight into the list
 * passed to the constructor.
 */
package dmytro.palamarchuk.diary.adapters.statistic;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.ui.statistic.StatisticTrackerView;
import dmytro.palamarchuk.diary.ui.statistic.StatisticWalletView;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.BaseStatisticData;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.TrackerStatisticData;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.WalletStatisticData;

import java.util.ArrayList;

public class StatisticListAdapter extends RecyclerView.Adapter<StatisticListAdapter.BaseHolder> {

    /**
     * Row type codes. getItemViewType returns them and onCreateViewHolder compares against them,
     * so only their being distinct matters.
     */
    private final int TYPE_WALLET = 1, TYPE_TRACKER = 2;

    /**
     * Kept as passed, not copied, so changes made by the caller show up here.
     */
    private ArrayList<BaseStatisticData> list;

    public StatisticListAdapter(ArrayList<BaseStatisticData> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        BaseStatisticData item = list.get(position);
        // Any item that is not wallet data is treated as a tracker item. The list should therefore
        // hold only WalletStatisticData or TrackerStatisticData; any other subclass reaches
        // TrackerHolder.bind and fails its cast.
        return (item instanceof WalletStatisticData) ? TYPE_WALLET : TYPE_TRACKER;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder;
        if (viewType == TYPE_WALLET) {
            // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
            // the layout params.
            holder = new WalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_statistic_wallet, parent, false));
        } else {
            holder = new TrackerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_statistic_tracker, parent, false));
        }
        return holder;
    }

    /**
     * BaseHolder is used raw here, so the item type is checked only by the cast in each holder's
     * bind; getItemViewType keeps holder and item paired.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        //noinspection unchecked
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Base for both row holders; T ties each subclass's bind to its own data class.
     */
    abstract class BaseHolder<T extends BaseStatisticData> extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
            // Fills the subclass's annotated fields through its matching ViewBinding class before
            // the subclass constructor body runs.
            ButterKnife.bind(this, itemView);
        }

        abstract void bind(T item);
    }

    class WalletHolder extends BaseHolder<WalletStatisticData> {

        @BindView(R.id.statistic_wallet_view)
        StatisticWalletView statisticView;

        @BindView(R.id.tv_total)
        TextView tvTotal;

        @BindString(R.string.total_of_expenses)
        String totalOfExpenses;
        @BindString(R.string.total_of_incomes)
        String totalOfIncomes;
        @BindString(R.string.total)
        String total;
        @BindColor(R.color.text_income)
        int green;
        @BindColor(R.color.text_expenses)
        int red;

        public WalletHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(WalletStatisticData data) {
            statisticView.setData(data);

            float totalExp = data.getTotalExp();
            float totalInc = data.getTotalInc();
            // Holders are recycled and the code below only appends, so the text is cleared first;
            // otherwise text from an earlier item would remain.
            tvTotal.setText("");
            // Each total is shown only when it is positive, and if both are zero the field stays
            // empty. With totalExp 50 and totalInc 80, the result is three lines: the expenses
            // label with a red " -50", the incomes label with a green " +80", then the total label
            // with 30 in green.
            if (totalExp > 0) {
                tvTotal.append(totalOfExpenses);
                String value = " -" + StringUtil.formatWalletValue(totalExp);
                tvTotal.append(StringUtil.getColorText(value, red));

                if (totalInc > 0) {
                    tvTotal.append("\n");
                }
            }
            if (totalInc > 0) {
                tvTotal.append(totalOfIncomes);
                String value = " +" + StringUtil.formatWalletValue(totalInc);
                tvTotal.append(StringUtil.getColorText(value, green));
            }
            // The net line appears only when both totals are present. A negative net, where
            // expenses exceed incomes, is red; zero or positive is green.
            if (totalExp > 0 && totalInc > 0) {
                tvTotal.append("\n");
                tvTotal.append(total);

                float sum = totalInc - totalExp;
                String value = " " + StringUtil.formatWalletResultValue(sum);
                tvTotal.append(StringUtil.getColorText(value, (sum < 0) ? red : green));
            }
        }
    }

    class TrackerHolder extends BaseHolder<TrackerStatisticData> {

        @BindView(R.id.statistic_tracker_view)
        StatisticTrackerView statisticView;

        @BindView(R.id.tv_icon)
        TextView tvIcon;

        @BindView(R.id.tv_text)
        TextView tvText;

        @BindView(R.id.tv_total)
        TextView tvTotal;

        @BindString(R.string.total_tracker)
        String totalForm;

        public TrackerHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(TrackerStatisticData data) {
            statisticView.setData(data);
            tvIcon.setText(data.getIcon());
            tvText.setText(data.getTitle());
            // totalForm takes two arguments in this order: the formatted total and the unit.
            tvTotal.setText(String.format(totalForm, StringUtil.formatFloat(data.getTotal()), data.getUnit()));
        }
    }
}
