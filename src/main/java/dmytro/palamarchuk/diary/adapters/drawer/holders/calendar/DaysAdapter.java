/*
 * Supplies the seven weekday labels for the calendar's header row. The constructor builds them
 * once as uppercase short names in the default locale, starting on Monday, and binding puts one
 * label into each item's text view.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders.calendar;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DaysAdapter extends BaseListAdapter<String, DaysAdapter.DayAdapter> {

    public DaysAdapter() {
        SimpleDateFormat sdf = new SimpleDateFormat("EE", Locale.getDefault());
        ArrayList<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Making Monday the first day before moving to Monday keeps the start inside the current
        // Monday-based week, so seven one-day steps run from Monday through Sunday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        for (int i = 0; i < 7; i++) {
            days.add((sdf.format(calendar.getTime()).toUpperCase()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        setList(days);
    }

    @Override
    protected void onBind(String s, DayAdapter holder, int position) {
        holder.tvName.setText(s);
    }

    @Override
    protected DayAdapter getViewHolder(View view) {
        return new DayAdapter(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_day_name;
    }

    class DayAdapter extends RecyclerView.ViewHolder {
        TextView tvName;

        public DayAdapter(View itemView) {
            super(itemView);
            // The holder finds its label view by id once, so binding only sets the text.
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
