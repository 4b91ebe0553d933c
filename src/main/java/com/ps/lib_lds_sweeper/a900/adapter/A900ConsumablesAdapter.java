/*
 * Binds a list of consumable entities to cards inflated from item_a900_consumables. Each holder
 * looks up its four views once, and each bind fills them from the entity at that position. The
 * list is kept by reference, so the count and contents are whatever the caller's list holds when
 * the RecyclerView asks. A tap passes the bound entity to the callback set through setCallBack.
 */
package com.ps.lib_lds_sweeper.a900.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.A900ConsumabEntity;

import java.util.List;

/**
 * The consumables list: each card shows the part, its picture, the life used and what that means; tapping a
 * card hands it to the callback.
 */
public class A900ConsumablesAdapter extends RecyclerView.Adapter<A900ConsumablesAdapter.ViewHolder> {

    public interface CallBack {
        void skip(A900ConsumabEntity entity);
    }

    private final Context mContext;
    private final List<A900ConsumabEntity> mList;
    private CallBack mCallBack;

    public A900ConsumablesAdapter(Context context, List<A900ConsumabEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card to the parent itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_a900_consumables, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        A900ConsumabEntity entity = mList.get(position);
        holder.mIv_consumab.setImageResource(entity.getConsumabResource());
        holder.mTv_name.setText(entity.getConsumabName());
        // Shows the stored integer with a percent sign added: 40 shows as 40%.
        holder.mTv_usage_rate.setText(entity.getUsageRate() + "%");
        holder.mTv_explain.setText(entity.getConsumabExplain());
        // Set again on every bind so that a recycled card reports its current entity. The callback
        // is read at tap time, so one set later still works, and a null callback makes taps do
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mCallBack != null) mCallBack.skip(entity);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIv_consumab;
        final TextView mTv_name;
        final TextView mTv_usage_rate;
        final TextView mTv_explain;

        ViewHolder(View itemView) {
            super(itemView);
            mIv_consumab = itemView.findViewById(R.id.iv_consumab);
            mTv_name = itemView.findViewById(R.id.tv_consumab_name);
            mTv_usage_rate = itemView.findViewById(R.id.tv_usage_rate);
            mTv_explain = itemView.findViewById(R.id.tv_consumab_explain);
        }
    }
}
