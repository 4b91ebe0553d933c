/*
 * Binds each D5ConsumabEntity in the list to a row with the part's name and its usage rate as a
 * percentage, and reports a tapped row's entity to the listener set by setCallBack. The list is
 * kept as given, so changes to it need an adapter notify before they show.
 */
package com.caldator.rg.sweeper.d5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.bean.D5ConsumabEntity;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

/**
 * Rows of the consumables screen: a part and how much of its life is left.
 */
public class D5ConsumablesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context mContext;
    protected final List<D5ConsumabEntity> mList;
    private OnItemClickListener callBack;

    public D5ConsumablesAdapter(Context context, List<D5ConsumabEntity> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t8_consumables, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        D5ConsumabEntity entity = mList.get(position);
        mHolder.name.setText(entity.getConsumabName());
        // The rate is shown as is with a percent sign appended, so a usage rate of 80 reads 80%.
        mHolder.rate.setText(entity.getUsageRate() + "%");
        mHolder.itemView.setOnClickListener(v -> {
            // Quick repeat taps, as judged by ClickUtils.isFastClick, and taps with no listener
            // set do nothing.
            if (!ClickUtils.isFastClick() && callBack != null) {
                callBack.onItemClick(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setCallBack(OnItemClickListener callBack) {
        this.callBack = callBack;
    }

    public interface OnItemClickListener {
        void onItemClick(D5ConsumabEntity entity);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row in the constructor, so binding only sets text.
         */
        TextView name, rate;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_consumables_name);
            rate = itemView.findViewById(R.id.item_consumables_rate);
        }
    }
}
