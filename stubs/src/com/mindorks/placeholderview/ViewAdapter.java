/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the adapter behind
 * PlaceHolderView. */
package com.mindorks.placeholderview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one binder per row. The view type is the binder's layout id, so rows of one layout share
 * recycled views; a recycled row gets recycleView, a removed one unbind.
 */
class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.BinderHolder> {

    private final List<ViewBinder<?, ?>> mBinders = new ArrayList<>();

    void add(int position, ViewBinder<?, ?> binder) {
        mBinders.add(position, binder);
        notifyItemInserted(position);
    }

    int indexOf(ViewBinder<?, ?> binder) {
        return mBinders.indexOf(binder);
    }

    int indexOfResolver(Object resolver) {
        for (int i = 0; i < mBinders.size(); i++) {
            if (mBinders.get(i).getResolver() == resolver) {
                return i;
            }
        }
        return -1;
    }

    void remove(int position) {
        ViewBinder<?, ?> binder = mBinders.remove(position);
        notifyItemRemoved(position);
        binder.unbind();
    }

    void removeAll() {
        for (ViewBinder<?, ?> binder : mBinders) {
            binder.unbind();
        }
        mBinders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBinders.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mBinders.get(position).getLayoutId();
    }

    @Override
    public BinderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BinderHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(BinderHolder holder, int position) {
        holder.binder = mBinders.get(position);
        holder.binder.bindView(holder.itemView, position);
    }

    @Override
    public void onViewRecycled(BinderHolder holder) {
        if (holder.binder != null) {
            holder.binder.recycleView();
            holder.binder = null;
        }
    }

    /**
     * A row's view and the binder it was last bound with.
     */
    static class BinderHolder extends RecyclerView.ViewHolder {

        ViewBinder<?, ?> binder;

        BinderHolder(View itemView) {
            super(itemView);
        }
    }
}
