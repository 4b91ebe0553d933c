/*
 * Keeps the consumables list behaviour of D5ConsumablesAdapter unchanged and only swaps the row
 * layout, inflating item_t8_consumables for each view holder.
 */
package com.caldator.rg.sweeper.t8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.adapter.D5ConsumablesAdapter;
import com.caldator.rg.sweeper.sweeper830.bean.D5ConsumabEntity;

import java.util.List;

public class T8ConsumablesAdapter extends D5ConsumablesAdapter {

    public T8ConsumablesAdapter(Context Context, List<D5ConsumabEntity> mList) {
        super(Context, mList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // resolved against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t8_consumables, null));
    }
}
