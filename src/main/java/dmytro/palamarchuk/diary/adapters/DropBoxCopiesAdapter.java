/*
 * Lists copies stored in Dropbox as rows with a formatted date and a size text. The user's choices
 * go to a Callback: tapping a row downloads that copy, and the overflow button opens a popup menu
 * with download and delete. BaseListAdapter handles inflation and the row-tap wiring, so this
 * class only supplies the layout, the holder and the per-row binding.
 */
package dmytro.palamarchuk.diary.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.util.loaders.dropbox.DropBoxLoader;

import java.util.Date;

public class DropBoxCopiesAdapter extends BaseListAdapter<DropBoxLoader.DropBoxCopy, DropBoxCopiesAdapter.Holder> {

    public interface Callback{
        void delete(DropBoxLoader.DropBoxCopy copy);
        void download(DropBoxLoader.DropBoxCopy copy);
    }

    private Callback callback;

    public DropBoxCopiesAdapter(Callback callback) {
        this.callback = callback;

        // Row taps go through the base class's click hook, so a tap calls download with that row's
        // copy.
        setOnItemClick(copy -> callback.download(copy));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.row_drop_box_copy;
    }

    @Override
    protected Holder getViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected void onBind(DropBoxLoader.DropBoxCopy copy, Holder holder, int position) {
        holder.tvDate.setText(StringUtil.getPdfEventDate(new Date(copy.getTime())));
        // The size and the image count are joined by a single space into one text.
        holder.tvSize.setText(String.format("%s %s", copy.getSize(), copy.getNumberOfImage()));
        // The menu is built fresh on each press, and its listener captures the copy bound at that
        // time. A recycled row therefore acts on the copy it was bound to most recently.
        holder.ibMore.setOnClickListener(v-> {
            PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
            popupMenu.getMenuInflater().inflate(R.menu.dropbox_item_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()){
                    case R.id.download: {
                        callback.download(copy);
                        return true;
                    }
                    case R.id.delete: {
                        callback.delete(copy);
                        return true;
                    }
                    // Menu ids other than download and delete return false, which leaves the event
                    // unhandled.
                    default: return false;
                }
            });
            popupMenu.show();
        });
    }

    class Holder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.ib_more)
        ImageButton ibMore;

        Holder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView before onBind reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
