/*
 * Shows diary events in a list with sticky month headers and a multi-select mode. setList walks
 * the events in order, gives each event a header value equal to the index of the first event in
 * its run of the same calendar month, and counts the events per header. onBind fills each row with
 * the date texts, title, body text, an image preview and a strip of cards built from the event's
 * describe data and weather. A long press starts selection, and later clicks toggle event ids in
 * selectedMap. Every change is reported through SelectedModeCallback with whether selection is
 * active and how many ids are selected.
 */
package dmytro.palamarchuk.diary.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.Event;
import dmytro.palamarchuk.diary.ui.flowlayout.TagFlowLayout;
import dmytro.palamarchuk.diary.util.DescribeEventHelper;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.util.ThemeUtil;
import dmytro.palamarchuk.diary.common.managers.WeatherHelper;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class EventsAdapter extends BaseListAdapter<Event, EventsAdapter.MyViewHolder> implements
        StickyHeaderAdapter<EventsAdapter.ContactHeaderViewHolder> {

    /**
     * startSelectedMode is true while at least one event is selected, and countsSelected is how
     * many are selected.
     */
    public interface SelectedModeCallback{
        void onSelectedMode(boolean startSelectedMode, int countsSelected);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bg_lay)
        LinearLayout bgLay;
        @BindView(R.id.tv_day_of_week)
        TextView tvDayOfWeek;
        @BindView(R.id.tv_day_of_month)
        TextView tvDayOfMonth;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_images_preview)
        ImageView ivImagesPreview;
        @BindView(R.id.cards_layout)
        TagFlowLayout cardsLayout;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a sticky header row, showing the month name and that month's event count.
     */
    class ContactHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView tvTitle;
        @BindView(R.id.count)
        TextView tvCount;

        private ContactHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    /**
     * Ids of the selected events. An empty set means selection mode is off, and that changes what
     * a row click does.
     */
    private HashSet<Integer> selectedMap;
    private SelectedModeCallback selectedModeCallback;
    /**
     * Theme color with alpha adjusted by 0.2, painted behind selected rows.
     */
    private int selectedModeBgColor;
    /**
     * Maps each header value, the index of a month's first event, to the number of events in that
     * month. setList rebuilds it.
     */
    private SparseIntArray eventCounts;
    /**
     * Kept apart from the base onItemClick. That field stays null because setOnItemClick is
     * overridden, so the base class never attaches a listener over the one onBind sets.
     */
    private OnItemClick<Event> onEventClick;
    /**
     * When true, long presses are not consumed and cannot start selection. Clicks still toggle
     * selection if something is already selected.
     */
    private boolean disableSelectedMode;


    public EventsAdapter(Context context){
        this.context = context;
        selectedMap = new HashSet<>();

        // The saved theme index chooses a color resource from ThemeUtil.colors.
        int id = PrefUtil.getThemeColor();
        int color = ContextCompat.getColor(context, ThemeUtil.colors[id]);
        selectedModeBgColor = ThemeUtil.adjustAlpha(color, 0.2f);
    }

    public void setDisableSelectedMode(boolean disableSelectedMode) {
        this.disableSelectedMode = disableSelectedMode;
    }

    public void setSelectedModeCallback(SelectedModeCallback selectedModeCallback){
        this.selectedModeCallback = selectedModeCallback;
    }

    @Override
    protected void onBind(Event event, MyViewHolder holder, int position) {

        // Title and text are hidden when empty instead of leaving a blank gap. Visibility is set
        // in both branches because rows are recycled.
        if(event.getTitle().isEmpty()){
            holder.tvTitle.setVisibility(View.GONE);
        } else{
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(event.getTitle());
        }

        if(event.getText().isEmpty()){
            holder.tvText.setVisibility(View.GONE);
        } else{
            holder.tvText.setVisibility(View.VISIBLE);
            holder.tvText.setText(event.getText());
            holder.tvText.setMaxLines(5);
        }

        Date eventDate = new Date(event.getTime());
        holder.tvDayOfWeek.setText(StringUtil.getDayOfWeek(eventDate));
        holder.tvDayOfMonth.setText(StringUtil.getDayOfMonth(eventDate));
        holder.tvTime.setText(StringUtil.getTime(eventDate));

        // Cards are added in a fixed order: notification, alarm, folder, tags, wallet, each
        // tracker, weather, place. Each card is added only when its data is present, so the strip
        // can be empty.
        DescribeEventHelper describeHelper = DescribeEventHelper.getDescribe(event.getDescribe());
        ArrayList<CardsAdapter.Card> cards = new ArrayList<>();

        if(event.isNotification()) cards.add(new CardsAdapter.Card(R.layout.item_card_icon, R.drawable.ic_attach));
        if(event.isAlarm()) cards.add(new CardsAdapter.Card(R.layout.item_card_icon, R.drawable.ic_alarm));
        if(describeHelper.isFolderVisible()) cards.add(new CardsAdapter.Card(R.layout.item_card_folder, 0,
                describeHelper.getFolderColor(), describeHelper.getFolder()));
        if(describeHelper.isTagVisible()) cards.add(new CardsAdapter.Card(R.layout.item_card,
                R.drawable.ic_tag, 0, describeHelper.getTags()));
        if(describeHelper.isWalletVisible()) cards.add(new CardsAdapter.Card(R.layout.item_card,
                R.drawable.ic_wallet, 0, describeHelper.getWallet()));
        ArrayList<DescribeEventHelper.TrackerDescribe> trackers = describeHelper.getTrackers();
        if(trackers != null){
            for(DescribeEventHelper.TrackerDescribe trackerDescribe: trackers){
                cards.add(new CardsAdapter.Card(R.layout.item_card_tracker,
                        trackerDescribe.getIcon(), trackerDescribe.getText()));
            }
        }
        // The stored weather is parsed and then mapped to an icon and a temperature. A null at
        // either step adds no weather card. For example, a temp of 21 gives the text 21°C.
        WeatherHelper.Weather weather = WeatherHelper.getWeatherOldDb(event.getWeather());
        WeatherHelper.WeatherInfo weatherInfo = weather == null ? null : WeatherHelper.getWeatherInfo(weather.getId(), weather.getTemp());
        if(weatherInfo != null) {
            String temp = String.format("%s\u00b0C", weatherInfo.getTemp());
            cards.add(new CardsAdapter.Card(R.layout.item_card_weather, weatherInfo.getIconId(), 0, temp));
        }
        if(describeHelper.isPlaceVisible()) cards.add(new CardsAdapter.Card(R.layout.item_card,
                R.drawable.ic_place, 0, describeHelper.getPlace()));

        // A new CardsAdapter is made on each bind, which replaces the cards a recycled row showed
        // before.
        CardsAdapter cardsAdapter = new CardsAdapter(context, cards);
        holder.cardsLayout.setAdapter(cardsAdapter);

        Bitmap imagesPreview = FileUtil.getImagesPreview(event.getId());
        if(imagesPreview == null) holder.ivImagesPreview.setVisibility(View.GONE);
        else{
            holder.ivImagesPreview.setVisibility(View.VISIBLE);
            holder.ivImagesPreview.setImageBitmap(imagesPreview);
        }



        // The highlight is recomputed from selectedMap on each bind, so a recycled row does not
        // keep another event's background.
        holder.bgLay.setBackgroundColor(selectedMap.contains(event.getId()) ? selectedModeBgColor
                : Color.TRANSPARENT);

        // With nothing selected, a click opens the event through onEventClick, which must be set
        // before that happens. Once any event is selected, clicks toggle selection instead.
        holder.itemView.setOnClickListener(v -> {
            if(selectedMap.isEmpty()) onEventClick.onClick(event);
            else select(event.getId(), holder.bgLay);
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false lets the long press pass on. Otherwise the press toggles this event
            // and is consumed.
            if(disableSelectedMode) return false;
            select(event.getId(), holder.bgLay);
            return true;
        });
    }

    /**
     * The listener is stored in this class's own field so that BaseListAdapter never attaches its
     * plain click listener over the selection-aware one set in onBind.
     */
    @Override
    public void setOnItemClick(OnItemClick<Event> onItemClick) {
        this.onEventClick = onItemClick;
    }

    /**
     * Toggles the id and repaints only the given view, without notifying the adapter, then reports
     * the result. For example, adding 5 to {3} gives {3,5} and a callback of (true, 2). Toggling 3
     * when only {3} is selected gives (false, 0).
     */
    private void select(int id, View view){
        boolean exist = selectedMap.contains(id);
        if(exist) selectedMap.remove(id);
        else selectedMap.add(id);

        view.setBackgroundColor(exist ? Color.TRANSPARENT : selectedModeBgColor);
        callSelectedModeCallback();
    }

    private void callSelectedModeCallback(){
        if(selectedModeCallback != null) selectedModeCallback
                .onSelectedMode(!selectedMap.isEmpty(), selectedMap.size());
    }

    /**
     * Clears every selection and rebinds all rows to remove their highlights, then reports (false,
     * 0).
     */
    public void clearSelectedEvents(){
        selectedMap.clear();
        notifyDataSetChanged();
        callSelectedModeCallback();
    }


    @Override
    protected MyViewHolder getViewHolder(View view) {
        return new MyViewHolder(view);
    }

    /**
     * Rows with the same header value share one sticky header. The value is assigned in setList,
     * so setList must have run before headers are requested.
     */
    @Override
    public long getHeaderId(int position) {
        return list.get(position).getHeader();
    }

    @Override
    public ContactHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event_header,
                parent, false);
        return new ContactHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ContactHeaderViewHolder viewholder, int position) {
        Event event = list.get(position);
        Date date = new Date(event.getTime());
        viewholder.tvTitle.setText(StringUtil.getMonth(date));
        // The count is looked up by header value. SparseIntArray returns 0 for a key it does not
        // hold.
        viewholder.tvCount.setText(String.valueOf(eventCounts.get(event.getHeader())));
    }

    @Override
    public void setList(ArrayList<Event> list) {

        // For example, events dated Mar 5, Mar 2 and Feb 20 get headers 0, 0 and 2 and counts
        // {0:2, 2:1}. Only adjacent events of the same month are grouped, so a month split across
        // the order gets several headers. An empty list stores {0:0}.
        eventCounts = new SparseIntArray();
        int currentHeader = 0;
        int currentCount = 0;
        int index = 0;
        HashSet<Integer> newSelectedMap = new HashSet<>();
        Calendar prev = null;

        for(Event event: list){

            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(event.getTime());

            // The first event starts the first group without storing a count.
            if(prev == null) prev = current;

            if(current.get(Calendar.YEAR) != prev.get(Calendar.YEAR) ||
                    current.get(Calendar.MONTH) != prev.get(Calendar.MONTH)){
                eventCounts.put(currentHeader, currentCount);
                currentHeader = index;
                currentCount = 0;
                prev = current;
            }
            event.setHeader(currentHeader);
            index++;
            currentCount++;
            // Selection carries over only for ids that are still in the new list.
            if(selectedMap.contains(event.getId())) newSelectedMap.add(event.getId());
        }
        selectedMap = newSelectedMap;
        eventCounts.put(currentHeader, currentCount);
        // getItemCount still counts the old list at this point, so the callback fires only when
        // the number of events changes.
        if(getItemCount() != list.size()) callSelectedModeCallback();
        // The list is stored and rows are notified last, after the headers and counts are ready.
        super.setList(list);
    }

    /**
     * Results come in list order, not selection order, and selected ids with no event in the list
     * are skipped.
     */
    public ArrayList<Event> getSelectedEvents(){
        ArrayList<Event> selectedEvents = new ArrayList<>();
        for(Event event: list) if(selectedMap.contains(event.getId())) selectedEvents.add(event);
        return selectedEvents;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.row_event;
    }
}
