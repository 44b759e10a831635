/*
 * Shows the tags chosen for an event as chips and keeps a map from tag id to chosen state. An
 * entry at position 0 with a null name becomes an "add" chip that calls onAddClick; every other
 * chip needs a double tap to remove it. init must run before getSelectedTags or getUnselectedTags,
 * because both walk the full tag list it loads. The select methods and add only set flags in
 * chooseIds, while the inherited list holds what is drawn.
 */
package dmytro.palamarchuk.diary.adapters.event;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.models.TagsToEvent;
import dmytro.palamarchuk.diary.database.tables.TagTable;
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout;
import dmytro.palamarchuk.diary.ui.flowlayout.TagAdapter;
import dmytro.palamarchuk.diary.util.interfaces.Click;
import dmytro.palamarchuk.diary.common.interfaces.DoubleClickListener;

import java.util.ArrayList;

public class EventTagsAdapter extends TagAdapter<Tag> {
    private final LayoutInflater inflater;
    private Context context;
    private Click onAddClick;
    private ArrayList<Tag> allTags;
    /**
     * Tag id to chosen flag; ids never put read back as false, which counts them as unselected.
     */
    private SparseBooleanArray chooseIds;
    /**
     * Time in milliseconds of the last hint toast, used to show the hint at most once every five
     * seconds.
     */
    private long lastClick;

    public EventTagsAdapter(Context context, Click onAddClick) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.onAddClick = onAddClick;
        chooseIds = new SparseBooleanArray();
    }

    @Override
    public View getView(FlowLayout parent, int position, final Tag tag) {
        View view;
        // The add chip is recognised by both conditions together, so a real tag at position 0
        // still gets a normal chip.
        if (position == 0 && tag.getName() == null) {
            view = inflater.inflate(R.layout.item_tag_first, parent, false);
            view.setOnClickListener(view1 -> onAddClick.onClick());
        } else {
            view = inflater.inflate(R.layout.item_tag, parent, false);
            TextView tvName = view.findViewById(R.id.text);
            tvName.setText(tag.getName());

            view.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // If the first tap is at 10000 ms, further taps up to 15000 ms show nothing
                    // and the next toast can appear only after that.
                    if (System.currentTimeMillis() - lastClick > 5000) {
                        lastClick = System.currentTimeMillis();
                        Toast.makeText(context, R.string.double_click_for_removing_tag, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDoubleClick(View view) {
                    // Removes by the position bound when the chip was built, then clears the tag's
                    // flag so it appears among unselected tags again.
                    list.remove(position);
                    chooseIds.put(tag.getId(), false);
                    notifyDataChanged();
                }
            });
        }
        view.setClickable(true);
        return view;
    }

    @Override
    public void add(Tag tag) {
        super.add(tag);
        chooseIds.put(tag.getId(), true);
    }

    /**
     * Loads every tag from TagTable and drops its first entry, so that entry never shows up in
     * either the selected or the unselected result.
     */
    public void init() {
        TagTable tagTable = new TagTable();
        allTags = tagTable.getList();
        allTags.remove(0);
    }

    /**
     * Results keep the order of the loaded tag list, not the order in which tags were chosen.
     */
    public ArrayList<Tag> getUnselectedTags() {
        ArrayList<Tag> unselected = new ArrayList<>();
        for (Tag tag : allTags) {
            if (!chooseIds.get(tag.getId())) {
                unselected.add(tag);
            }
        }
        return unselected;
    }

    /**
     * Only sets flags; the chips drawn come from the inherited list and are not changed here.
     */
    public void selectTags(ArrayList<TagsToEvent> tags) {
        for (TagsToEvent tagsToEvent : tags) {
            chooseIds.put(tagsToEvent.getIdTag(), true);
        }
    }

    public void selectTagsByIds(ArrayList<Integer> ids) {
        for (int id : ids) {
            chooseIds.put(id, true);
        }
    }

    public ArrayList<Tag> getSelectedTags() {
        ArrayList<Tag> selected = new ArrayList<>();
        for (Tag tag : allTags) {
            if (chooseIds.get(tag.getId())) {
                selected.add(tag);
            }
        }
        return selected;
    }
}
