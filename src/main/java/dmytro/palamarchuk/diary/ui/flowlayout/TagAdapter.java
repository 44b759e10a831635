/*
 * Base adapter for a flow of tag views. It holds the item list, and subclasses build a view per
 * item through getView. Any change made through add or setList, or a direct notifyDataChanged
 * call, reaches the single registered OnDataChangedListener, which can then rebuild its views.
 */
package dmytro.palamarchuk.diary.ui.flowlayout;

import android.view.View;

import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class TagAdapter<T> {

    protected ArrayList<T> list;

    public TagAdapter() {
        list = new ArrayList<>();
    }

    /**
     * The caller's list is kept as is, so later edits to it show up here; they trigger no
     * notification, though.
     */
    public TagAdapter(ArrayList<T> list) {
        this.list = list;
    }

    @Deprecated
    public TagAdapter(T[] datas) {
        list = new ArrayList<T>(Arrays.asList(datas));
    }

    public void add(T data) {
        list.add(data);
        notifyDataChanged();
    }

    /**
     * A null list is accepted; getCount then reports 0.
     */
    public void setList(ArrayList<T> list) {
        this.list = list;
        notifyDataChanged();
    }

    public ArrayList<T> getList() {
        return list;
    }

    /**
     * The setter is package-private, so only classes in this package can register, and a new
     * listener replaces the old one.
     */
    private OnDataChangedListener mOnDataChangedListener;

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Does nothing until a listener is registered.
     */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null)
            mOnDataChangedListener.onChanged();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    interface OnDataChangedListener {
        void onChanged();
    }
}
