/*
 * Lists folders using the drawer's folder row layout and FolderViewHolder. Each folder is bound
 * with true as the second argument, whereas DrawerAdapter binds its folder rows with false.
 */
package dmytro.palamarchuk.diary.adapters.dialogs;

import android.view.View;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.BaseListAdapter;
import dmytro.palamarchuk.diary.adapters.drawer.holders.FolderViewHolder;
import dmytro.palamarchuk.diary.database.models.Folder;

public class FolderAdapter extends BaseListAdapter<Folder, FolderViewHolder> {

    @Override
    protected void onBind(Folder item, FolderViewHolder holder, int position) {
        holder.bind(item, true);
    }

    @Override
    protected FolderViewHolder getViewHolder(View itemView) {
        return new FolderViewHolder(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drawer_row_folder;
    }
}
