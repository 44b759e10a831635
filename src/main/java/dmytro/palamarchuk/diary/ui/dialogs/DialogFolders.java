/*
 * Folder picker on the non-search list layout: lists every folder from FolderTable and reports a
 * tapped folder through ChooseFolderCallback. The callback also receives this dialog, because the
 * dialog never dismisses itself. The add row starts FolderActivity for a result with the caller's
 * requestCode. When the host passes that result on to onActivityResult, the returned folder is
 * looked up and reported the same way.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.items.FolderActivity;
import dmytro.palamarchuk.diary.adapters.dialogs.FolderAdapter;
import dmytro.palamarchuk.diary.database.models.Folder;
import dmytro.palamarchuk.diary.database.tables.FolderTable;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;

public class DialogFolders extends BaseListDialog implements OnItemClick<Folder> {

    private FolderAdapter adapter;
    private FolderTable folderTable;
    private ChooseFolderCallback chooseFolderCallback;

    /**
     * The dialog is handed over with the folder so the caller decides whether to close it.
     */
    public interface ChooseFolderCallback {

        void onFolder(Folder folder, Dialog dialog);
    }

    public DialogFolders(@NonNull Activity context, ChooseFolderCallback chooseFolderCallback, boolean isHideAddButton, int requestCode) {
        super(context, R.drawable.ic_folder, R.string.folders, R.string.new_folder, false);

        // INVISIBLE rather than GONE keeps the add row's space in the layout.
        if (isHideAddButton)
            findViewById(R.id.ll_add).setVisibility(View.INVISIBLE);
        else
            setAddClick(() -> context.startActivityForResult(new Intent(context, FolderActivity.class), requestCode));

        this.chooseFolderCallback = chooseFolderCallback;

        folderTable = new FolderTable();
        adapter = new FolderAdapter();

        adapter.setList(folderTable.getList());
        adapter.setOnItemClick(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        show();
    }

    @Override
    public void reload() {
        // Reads the full folder list from the table again and replaces the adapter's list.
        adapter.setList(folderTable.getList());
    }

    @Override
    public void onClick(Folder folder) {
        chooseFolderCallback.onFolder(folder, this);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        if (data!=null){

            // A missing KEY_ID extra reads as 0, which counts as no folder, so nothing is
            // reported.
            int folderId = data.getIntExtra("KEY_ID",0);

            if(folderId!=0){
                Folder folder = folderTable.getById(folderId);
                chooseFolderCallback.onFolder(folder,this);
            }
        }
    }
}
