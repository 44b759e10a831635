package dmytro.palamarchuk.diary.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import dmytro.palamarchuk.diary.common.ui.views.chips.ChipGroupLayout;

/**
 * Lays out the views of a TagAdapter in flowing lines and makes them anew whenever the adapter
 * reports a change. It is a ChipGroupLayout too, so a layout shared with the program can declare
 * one view that both generations cast.
 */
public class TagFlowLayout extends ChipGroupLayout {

    private TagAdapter tagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this::changeTagAdapter);
        changeTagAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeTagAdapter() {
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            addView(tagAdapter.getView(this, i, tagAdapter.getItem(i)));
        }
    }
}
