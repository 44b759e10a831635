/*
 * Lists Android Address results, one per row, each showing a single text line, with no click
 * handling.
 */
package dmytro.palamarchuk.diary.adapters;

import android.location.Address;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dmytro.palamarchuk.diary.R;

public class FoundPlacesAdapter extends BaseListAdapter<Address, FoundPlacesAdapter.MyViewHolder> {

    @Override
    protected void onBind(Address address, MyViewHolder holder, int position) {
        // Only the first address line is shown; any further lines of the Address are ignored.
        holder.tvName.setText(address.getAddressLine(0));
    }

    @Override
    protected MyViewHolder getViewHolder(View itemView) {
        return new MyViewHolder(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.row_found_place;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvName;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
