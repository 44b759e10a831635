/*
 * Shows the colours from FoldersUtil.folderColors as tinted swatches and marks the swatch at the
 * selected index with a check view. Tapping a swatch makes its position the selection and rebinds
 * every row so the mark moves. The selection is an index into the list, starts at 0, and is read
 * back with getChooseColor.
 */
package dmytro.palamarchuk.diary.adapters;

import android.content.res.ColorStateList;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.util.FoldersUtil;

import java.util.ArrayList;

public class FolderColorsAdapter extends BaseListAdapter<Integer, FolderColorsAdapter.MyViewHolder> {

    /**
     * Index into the colour list, not a colour value.
     */
    private int chooseColor;

    public FolderColorsAdapter() {
        int[] colors = FoldersUtil.folderColors;

        ArrayList<Integer> colorList = new ArrayList<>();

        for (int i = 0, n = colors.length; i < n; i++) {
            colorList.add(colors[i]);
        }

        setList(colorList);

        chooseColor = 0;
    }

    @Override
    protected void onBind(Integer colorItem, MyViewHolder holder, int position) {
        holder.color.setImageTintList(ColorStateList.valueOf(colorItem));
        // Only the row whose position equals the selected index shows the check.
        holder.checked.setVisibility(position == chooseColor ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> setChooseColor(position));
    }

    @Override
    protected MyViewHolder getViewHolder(View itemView) {
        return new MyViewHolder(itemView);
    }

    public int getChooseColor() {
        return chooseColor;
    }

    public void setChooseColor(int chooseColorIndex) {
        this.chooseColor = chooseColorIndex;
        // A full rebind is used so the previously checked row hides its mark as well as the new
        // row showing it.
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_color_old;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView color;
        ImageView checked;

        MyViewHolder(View itemView) {
            super(itemView);
            color = itemView.findViewById(R.id.v_color);
            checked = itemView.findViewById(R.id.checked);
        }
    }
}
