/*
 * Lists places by name only, in row_name rows through the shared NameViewHolder, the same row and
 * holder TagsAdapter uses for tags.
 */
package dmytro.palamarchuk.diary.adapters.dialogs;

import android.view.View;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.BaseListAdapter;
import dmytro.palamarchuk.diary.adapters.holders.NameViewHolder;
import dmytro.palamarchuk.diary.database.models.Place;

public class PlacesAdapter extends BaseListAdapter<Place, NameViewHolder> {

    @Override
    protected void onBind(Place item, NameViewHolder holder, int position) {
        holder.tvName.setText(item.getName());
    }

    @Override
    protected NameViewHolder getViewHolder(View itemView) {
        return new NameViewHolder(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.row_name;
    }
}
