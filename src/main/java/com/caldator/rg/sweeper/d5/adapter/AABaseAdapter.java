/*
 * Generic RecyclerView adapter base that holds the item list and wraps the view from
 * onCreateItemView in an AAViewHolder. Subclasses create the view and bind it.
 */
package com.caldator.rg.sweeper.d5.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AABaseAdapter<M, V extends View> extends RecyclerView.Adapter<AAViewHolder<V>> {
    protected List<M> itemM = new ArrayList<>();

    /**
     * 返回数组资源
     */
    public List<M> getItemM() {
        return itemM;
    }

    public void setItemM(List<M> itemM) {
        // Replaces the list reference without notifying, so callers must refresh the adapter
        // themselves.
        this.itemM = itemM;
    }

    /**
     * 返回item视图
     */
    @Override
    public AAViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AAViewHolder<V>(onCreateItemView(parent, viewType));
    }


    /**
     * 创建item视图
     */
    protected abstract V onCreateItemView(ViewGroup viewGroup, int viewType);

    public int getItemCount() {
        return itemM.size();
    }
}
