/*
 * ViewHolder that keeps its item view under its concrete type, so binders get it back without a
 * cast.
 */
package com.caldator.rg.sweeper.d5.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AAViewHolder<V extends View> extends RecyclerView.ViewHolder{
    private V v;
    public AAViewHolder(V itemView) {
        super(itemView);
        v = itemView;
    }

    public V getView(){
        return v;
    }
}
