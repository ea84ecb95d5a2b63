/*
 * RecyclerView adapter for one item layout. It inflates layoutId for each row, wraps the row in a
 * bare ViewHolder, and passes the row view and its data item to convert. Subclasses fill the views
 * by id inside convert, and only one view type is supported.
 */
package vip.jxpfw.www.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int layoutId;
    /**
     * Held by reference, not copied; changes to the caller's list appear only after a notify.
     */
    private List<T> data;

    public BaseListAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    public void setNewData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the view itself while still applying the
        // parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // convert runs on every bind, so it must set every view it touches, or recycled rows keep
        // old values.
        convert(holder.itemView, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void convert(View itemView, T item);
}
