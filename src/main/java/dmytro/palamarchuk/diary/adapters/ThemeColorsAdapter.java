/*
 * Lets the user pick a theme colour by position from a row of tinted swatches. A tap stores the
 * position as the selection, rebinds every row so only that row shows its check view, and then
 * reports the position to the listener set with setOnChangeColorIndex. setChooseColor changes the
 * mark without calling the listener.
 */
package dmytro.palamarchuk.diary.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.util.ThemeUtil;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;

import java.util.ArrayList;

/**
 * Theme colour picker. The program's ThemeUtil colours are resource ids, while the list holds the resolved
 * colour ints.
 */
public class ThemeColorsAdapter extends BaseListAdapter<Integer, ThemeColorsAdapter.MyViewHolder> {

    /**
     * Receives the tapped position; the click handler calls it directly, so it has to be set
     * before any tap.
     */
    private OnItemClick<Integer> onChangeColorIndex;
    private int chooseColor;

    public ThemeColorsAdapter() {
        // The program's colours: the index picked is the program's theme colour index.
        int[] colors = dmytro.palamarchuk.diary.common.utils.ThemeUtil.INSTANCE.getColors();

        Context context = App.getApp();
        ArrayList<Integer> colorList = new ArrayList<>();

        for (int i = 0, n = colors.length; i < n; i++) {
            // Resources.getColor with only an id resolves against the application context's
            // resources, with no theme applied.
            colorList.add(context.getResources().getColor(colors[i]));
        }

        setList(colorList);

        // The first colour is marked until setChooseColor is called.
        chooseColor = 0;
    }

    public void setOnChangeColorIndex(OnItemClick<Integer> onChangeColorIndex) {
        this.onChangeColorIndex = onChangeColorIndex;
    }

    @Override
    protected void onBind(Integer colorItem, MyViewHolder holder, int position) {
        holder.color.setImageTintList(ColorStateList.valueOf(colorItem));
        holder.checked.setVisibility(position == chooseColor ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            // The selection is updated and rows rebound before the listener runs, so
            // getChooseColor already returns the new index inside the callback.
            setChooseColor(position);
            onChangeColorIndex.onClick(position);
        });
    }

    @Override
    protected MyViewHolder getViewHolder(View itemView) {
        return new MyViewHolder(itemView);
    }

    public int getChooseColor() {
        return chooseColor;
    }

    /**
     * Only taps notify the listener; this setter just moves the mark.
     */
    public void setChooseColor(int chooseColorIndex) {
        this.chooseColor = chooseColorIndex;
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
