/*
 * Holds the name TextView from a list row, looked up once by id when the holder is created so
 * binding code can reuse it.
 */
package dmytro.palamarchuk.diary.adapters.holders;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dmytro.palamarchuk.diary.R;

public class NameViewHolder extends RecyclerView.ViewHolder {
    public TextView tvName;

    public NameViewHolder(View itemView) {
        super(itemView);
        this.tvName = itemView.findViewById(R.id.tv_name);
    }
}
