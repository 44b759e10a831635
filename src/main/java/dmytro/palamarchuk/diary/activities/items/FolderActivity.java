/*
 * Screen for creating or editing a folder, with a name field and a five-column grid of colours.
 * open() starts it for a result and passes an id only when editing. onCreate then either loads
 * that folder or makes a new one. onClickDone checks the name, stores the folder and returns its
 * id under KEY_ID with RESULT_OK. The view fields are filled by ButterKnife.bind, so they can be
 * used only after setContentView in onCreate.
 */
package dmytro.palamarchuk.diary.activities.items;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.adapters.FolderColorsAdapter;
import dmytro.palamarchuk.diary.database.models.Folder;
import dmytro.palamarchuk.diary.database.tables.FolderTable;
import dmytro.palamarchuk.diary.util.EventUtil;
import dmytro.palamarchuk.diary.util.KeyboardUtil;

public class FolderActivity extends BaseCompatActivity {

    public static final String KEY_ID = "KEY_ID";

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.rv_colors) RecyclerView rvColors;
    @BindView(R.id.ib_clear_name) ImageButton ibClearName;

    private FolderTable table;
    private Folder folder;
    private FolderColorsAdapter adapter;

    public static void open(Activity activity, Integer id, int requestCode) {
        Intent intent = new Intent(activity, FolderActivity.class);
        // A null id leaves the extra out, and onCreate reads that as -1, meaning a new folder.
        if (id != null) intent.putExtra(KEY_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        ButterKnife.bind(this);

        rvColors.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new FolderColorsAdapter();
        rvColors.setAdapter(adapter);

        table = new FolderTable();
        // -1 is the marker for "no id passed", so a folder whose real id is -1 would also open as
        // new.
        int folderId = getIntent().getIntExtra(KEY_ID, -1);
        if (folderId == -1) {
            folder = new Folder();
            tvTitle.setText(R.string.new_folder);
        } else {
            folder = table.getById(folderId);
            tvTitle.setText(R.string.edit_folder);
            String name = folder.getName();
            etName.setText(name);
            // Puts the cursor after the last character; for example, the name "Work" gives
            // selection 4.
            etName.setSelection(name.length());
            adapter.setChooseColor(folder.getColor());
        }
        // The keyboard opens at once for both the new and the edit case, and onPause hides it
        // again.
        KeyboardUtil.openKeyboard(this, etName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(this, etName);
    }

    @Override
    @OnClick(R.id.ib_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.b_done)
    public void onClickDone() {
        String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.name_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // The folder's own id is passed along with the trimmed name, so the check is made against
        // the name as it will be saved.
        if (table.isExist(folder.getId(), name)) {
            Toast.makeText(this, R.string.name_alresy_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        folder.setName(name);
        folder.setColor(adapter.getChooseColor());
        // Id 0 marks a folder that is not yet stored: it goes through table.save, while an edited
        // folder goes to EventUtil.editFolder.
        if (folder.getId() == 0) {
            table.save(folder);
        } else {
            EventUtil.editFolder(folder);
        }
        Intent intent = new Intent();
        // For a new folder this id is read after save, so the caller gets whatever getId returns
        // at that point.
        intent.putExtra(KEY_ID, folder.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnTextChanged(R.id.et_name)
    public void onChangeName(CharSequence name) {
        // The clear button is shown only while the field holds at least one character.
        ibClearName.setVisibility(name.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.ib_clear_name)
    public void onClickClearName() {
        etName.setText("");
    }
}
