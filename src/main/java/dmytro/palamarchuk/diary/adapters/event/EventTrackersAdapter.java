package dmytro.palamarchuk.diary.adapters.event;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.database.models.TrackersToEvent;
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout;
import dmytro.palamarchuk.diary.ui.flowlayout.TagAdapter;
import dmytro.palamarchuk.diary.util.DescribeEventHelper;
import dmytro.palamarchuk.diary.util.StringUtil;

import java.util.ArrayList;

/**
 * Shows trackers as chips labelled with their value or a prompt, and keeps chosen values in a map
 * from tracker id to value. put changes one value, rebuilds the summary list describes from the
 * inherited tracker list and redraws. select loads stored values into both the live map and a
 * saved copy, and isUpdate compares the two to tell whether anything changed. getTrackers builds
 * rows from the live map, but only for trackers in the list. The owner hears taps through
 * OnTrackerClick with the tracker and its value at bind time.
 */
public class EventTrackersAdapter extends TagAdapter<Tracker> {
    private LayoutInflater inflater;
    /**
     * Format string with one slot for the tracker name, used on chips that have no value yet.
     */
    private String setTrackerValue;
    private SparseArray<Float> selected;
    /**
     * Values as they were when select ran; isUpdate measures changes against these.
     */
    private SparseArray<Float> selectedSave;
    private ArrayList<TrackersToEvent> trackersSave;
    private OnTrackerClick onItemClick;
    private ArrayList<DescribeEventHelper.TrackerDescribe> describes;

    public EventTrackersAdapter(Context context, OnTrackerClick onItemClick) {
        this.inflater = LayoutInflater.from(context);
        this.onItemClick = onItemClick;
        selected = new SparseArray<>();
        selectedSave = new SparseArray<>();
        trackersSave = new ArrayList<>();
        describes = new ArrayList<>();
        Resources resources = context.getResources();
        setTrackerValue = resources.getText(R.string.set_tracker_value).toString();
    }

    /**
     * A null value clears the tracker's entry. describes is then rebuilt from scratch in list
     * order, holding one entry with icon, "value unit" text and id for each tracker that has a
     * value, so trackers not in the list are left out.
     */
    public void put(int id, Float value) {
        if (value == null) {
            selected.remove(id);
        } else {
            selected.put(id, value);
        }
        describes = new ArrayList<>();
        for (Tracker tracker : list) {
            Float trackerValue = selected.get(tracker.getId());
            if (trackerValue != null) {
                String s = String.format("%s %s",
                        StringUtil.formatWalletValue(trackerValue),
                        tracker.getUnit());
                describes.add(new DescribeEventHelper.TrackerDescribe(tracker.getIcon(), s, String.valueOf(tracker.getId())));
            }
        }
        notifyDataChanged();
    }

    /**
     * Keeps the given list as is and adds its values to both maps without clearing them first, so
     * entries for other ids stay.
     */
    public void select(ArrayList<TrackersToEvent> trackersToEvents) {
        this.trackersSave = trackersToEvents;
        for (TrackersToEvent trackersToEvent : trackersToEvents) {
            selected.put(trackersToEvent.getIdTracker(), trackersToEvent.getValue());
            selectedSave.put(trackersToEvent.getIdTracker(), trackersToEvent.getValue());
        }
    }

    /**
     * A null argument is ignored and the current summaries stay.
     */
    public void setDescribes(ArrayList<DescribeEventHelper.TrackerDescribe> describes) {
        if (describes != null) this.describes = describes;
    }

    public ArrayList<DescribeEventHelper.TrackerDescribe> getDescribes() {
        return describes;
    }

    /**
     * Different sizes mean something was added or removed. At equal size every saved id must still
     * be there with an equal value: saved {3: 2.0} against live {3: 2.5} or {4: 2.0} both return
     * true.
     */
    public boolean isUpdate() {
        if (selectedSave.size() != selected.size()) {
            return true;
        }
        for (int i = 0; i < selectedSave.size(); i++) {
            Float value = selectedSave.valueAt(i);
            Float valueCompare = selected.get(selectedSave.keyAt(i));
            if (valueCompare == null || !value.equals(valueCompare)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<TrackersToEvent> getTrackersSave() {
        return trackersSave;
    }

    /**
     * Output follows the order of the tracker list, and trackers without a value are skipped.
     */
    public ArrayList<TrackersToEvent> getTrackers() {
        ArrayList<TrackersToEvent> trackersToEvents = new ArrayList<>();
        for (Tracker tracker : list) {
            Float value = selected.get(tracker.getId());
            if (value != null) {
                trackersToEvents.add(new TrackersToEvent(tracker.getId(), value));
            }
        }
        return trackersToEvents;
    }

    /**
     * Returns the live map, so changes made through it are seen by isUpdate and getTrackers but do
     * not rebuild describes.
     */
    public SparseArray<Float> getSelected() {
        return selected;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final Tracker tracker) {
        View view = inflater.inflate(R.layout.item_tracker, parent, false);
        TextView icon = view.findViewById(R.id.icon);
        TextView text = view.findViewById(R.id.text);

        icon.setText(tracker.getIcon());
        // A chip with a value reads "name: value unit"; one without reads the prompt filled with
        // the name.
        Float value = selected.get(tracker.getId());
        if (value != null) {
            String str = String.format("%s: %s %s",
                    tracker.getName(),
                    StringUtil.formatWalletValue(value),
                    tracker.getUnit());
            text.setText(str);
        } else {
            text.setText(String.format(setTrackerValue, tracker.getName()));
        }

        // value is null for a tracker with nothing set, so the callback must accept null.
        view.setOnClickListener(view1 -> onItemClick.click(tracker, value));
        return view;
    }

    public interface OnTrackerClick {
        void click(Tracker tracker, Float value);
    }
}
