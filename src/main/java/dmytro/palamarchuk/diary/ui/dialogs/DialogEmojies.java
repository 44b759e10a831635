/*
 * Emoji picker on the searchable list layout: shows EmojiHelper's emojis in a ten-column grid and
 * filters them as the user types. Each text change lowercases the query and calls sort, which
 * rebuilds the adapter list. A tapped emoji goes straight to the caller's callback. The keyboard
 * is requested on open and hidden on cancel or dismiss.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowManager;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.dialogs.EmojiesAdapter;
import dmytro.palamarchuk.diary.util.EmojiHelper;
import dmytro.palamarchuk.diary.util.KeyboardUtil;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;
import dmytro.palamarchuk.diary.util.interfaces.OnTextChange;

import java.util.ArrayList;

public class DialogEmojies extends BaseListDialog {

    /**
     * Lowercased current query; empty means no filtering.
     */
    private String request = "";
    private EmojiesAdapter adapter;
    private EmojiHelper emojiHelper;

    public DialogEmojies(@NonNull Context context, OnItemClick<String> onSelectEmoji) {
        super(context, R.drawable.ic_smile, R.string.icons, R.string.search_eng, true);

        emojiHelper = new EmojiHelper();
        adapter = new EmojiesAdapter();
        adapter.setOnItemClick(onSelectEmoji);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 10));
        recyclerView.setAdapter(adapter);

        etSearch.addTextChangedListener(new OnTextChange() {
            @Override
            public void change(String text) {

                if (text.isEmpty())
                    ibClearRequest.setVisibility(View.GONE);
                else
                    ibClearRequest.setVisibility(View.VISIBLE);

                request = text.toLowerCase();
                sort();
            }
        });

        ibClearRequest.setVisibility(View.GONE);
        // This dialog has no add action, so the add button stays hidden even while text is typed.
        ibAdd.setVisibility(View.GONE);


        ibClearRequest.setOnClickListener(v -> etSearch.setText(""));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setOnCancelListener(dialog -> KeyboardUtil.hideKeyboard(getContext(), etSearch));
        setOnDismissListener(dialog -> KeyboardUtil.hideKeyboard(getContext(), etSearch));

        show();

        // The first fill is posted 200 ms after show, on a Handler tied to the looper of the
        // thread that builds the dialog.
        new Handler().postDelayed(this::sort, 200);
    }

    /**
     * Matches the query against getNames and takes the icon at the same index, so both lists must
     * be parallel and of equal length; e.g. query "cat" keeps every icon whose name contains
     * "cat". The query is lowercased, but names are compared exactly as returned.
     */
    private void sort() {
        ArrayList<String> icons = emojiHelper.getIcons();
        ArrayList<String> names = emojiHelper.getNames();

        if (request.isEmpty()) {
            adapter.setList(icons);
        } else {
            ArrayList<String> list = new ArrayList<>();


            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).contains(request)) {
                    list.add(icons.get(i));
                }
            }

            adapter.setList(list);
        }
    }

    @Override
    public void reload() {

    }
}
