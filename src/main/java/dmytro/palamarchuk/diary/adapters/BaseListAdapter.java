/*
 * Generic RecyclerView adapter base that keeps a list of items and turns each one into a row.
 * onCreateViewHolder inflates the layout a subclass names in getLayoutId and wraps it with
 * getViewHolder. onBindViewHolder takes the item at the position, passes it to the subclass's
 * onBind and, if a listener is set, makes a row tap report that item. Subclasses supply only the
 * three abstract hooks and share the protected list and listener.
 */
package dmytro.palamarchuk.diary.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;

import java.util.ArrayList;

public abstract class BaseListAdapter<T, P extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<P>{

    protected ArrayList<T> list;
    protected OnItemClick<T> onItemClick;

    public BaseListAdapter(){
        list = new ArrayList<>();
    }

    public void setList(ArrayList<T> list){
        // The given list is kept by reference, and the notify call makes every visible row rebind
        // from it.
        this.list = list;
        notifyDataSetChanged();
    }
    public ArrayList<T> getList(){
        return list;
    }



    public void setOnItemClick(OnItemClick<T> onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public P onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return getViewHolder(view);
    }


    @Override
    public void onBindViewHolder(P holder, int position) {
        final T item = list.get(position);
        onBind(item, holder, position);

        // The click listener is attached after onBind, so it replaces any click listener onBind
        // set on itemView. Nothing is attached while onItemClick is null.
        if(onItemClick != null) holder.itemView.setOnClickListener(v -> onItemClick.onClick(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected abstract int getLayoutId();
    protected abstract P getViewHolder(View view);
    protected abstract void onBind(final T item, P holder, final int position);
}
