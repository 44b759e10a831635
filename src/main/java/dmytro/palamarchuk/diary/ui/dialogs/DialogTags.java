/*
 * Tag picker on the searchable list layout: shows the tags that eventTagsAdapter reports as
 * unselected and filters them case-insensitively by substring as the user types. While the query
 * is not empty, the add button appears. Pressing it reuses the tag found by TagTable.getByName or
 * saves a new one, and passes that tag to the caller's callback. reload calls init on the shared
 * eventTagsAdapter before reading its unselected tags again.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.dialogs.TagsAdapter;
import dmytro.palamarchuk.diary.adapters.event.EventTagsAdapter;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.tables.TagTable;
import dmytro.palamarchuk.diary.util.KeyboardUtil;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;
import dmytro.palamarchuk.diary.util.interfaces.OnTextChange;

import java.util.ArrayList;

public class DialogTags extends BaseListDialog {

    /**
     * Lowercased query; the empty string matches every tag.
     */
    private String request="";

    private EventTagsAdapter eventTagsAdapter;

    private TagsAdapter adapter;
    /**
     * Unselected tags that sort filters; it is replaced only in the constructor and in reload.
     */
    private ArrayList<Tag> list;

    public DialogTags(@NonNull Context context, OnItemClick<Tag> itemClick, EventTagsAdapter eventTagsAdapter) {
        super(context, R.drawable.ic_tag, R.string.tags, R.string.input_name, true);
        this.eventTagsAdapter = eventTagsAdapter;

        adapter = new TagsAdapter();
        adapter.setOnItemClick(itemClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        etSearch.addTextChangedListener(new OnTextChange() {
            @Override
            public void change(String text) {

                // Clear and add appear together only while there is text, so the add handler is
                // reached from a nonempty field.
                if (text.isEmpty()) {
                    ibClearRequest.setVisibility(View.GONE);
                    ibAdd.setVisibility(View.GONE);
                }
                else {
                    ibClearRequest.setVisibility(View.VISIBLE);
                    ibAdd.setVisibility(View.VISIBLE);
                }

                request = text.toLowerCase();
                sort();
            }
        });

        ibClearRequest.setVisibility(View.GONE);
        ibAdd.setVisibility(View.GONE);

        ibClearRequest.setOnClickListener(v -> etSearch.setText(""));

        ibAdd.setOnClickListener(v -> {
            // Takes the raw field text, not the lowercased query, so a new tag keeps the case the
            // user typed.
            String name = etSearch.getText().toString();

            Tag tag = new TagTable().getByName(name);

            if (tag == null) {
                tag = new Tag(name);
                new TagTable().save(tag);
                // Only a newly saved tag triggers eventTagsAdapter.init; an existing tag is passed
                // on without it.
                this.eventTagsAdapter.init();
            }

            itemClick.onClick(tag);
        });

        // list must be set before the first sort, which iterates over it.
        list = eventTagsAdapter.getUnselectedTags();
        sort();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setOnCancelListener(dialog -> KeyboardUtil.hideKeyboard(getContext(), etSearch));
        setOnDismissListener(dialog -> KeyboardUtil.hideKeyboard(getContext(), etSearch));

        show();
    }

    private void sort() {
        ArrayList<Tag> filterList = new ArrayList<>();

        for (Tag tag : list) {
            // Both sides are lowercased, e.g. query "wor" keeps a tag named "Work".
            if (tag.getName().toLowerCase().contains(request)) {
                filterList.add(tag);
            }
        }

        adapter.setList(filterList);
    }

    @Override
    public void reload() {
        eventTagsAdapter.init();
        list = eventTagsAdapter.getUnselectedTags();
        sort();
    }
}
