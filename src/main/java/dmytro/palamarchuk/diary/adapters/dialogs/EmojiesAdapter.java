/*
 * Shows each string of the list as the text of one item_emoji cell; there is no click handling of
 * its own.
 */
package dmytro.palamarchuk.diary.adapters.dialogs;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.BaseListAdapter;

public class EmojiesAdapter extends BaseListAdapter<String, EmojiesAdapter.EmojiHolder> {

    @Override
    protected void onBind(String item, EmojiHolder holder, int position) {
        holder.tvIcon.setText(item);
        // Alpha is reset to fully opaque on every bind, so a recycled view never keeps an alpha
        // left from earlier use.
        holder.tvIcon.setAlpha(1);
    }

    @Override
    protected EmojiHolder getViewHolder(View itemView) {
        return new EmojiHolder(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_emoji;
    }

    class EmojiHolder extends RecyclerView.ViewHolder{

        TextView tvIcon;

        public EmojiHolder(View itemView) {
            super(itemView);
            tvIcon = itemView.findViewById(R.id.tv_icon);
        }
    }
}
