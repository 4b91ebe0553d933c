/*
 * Binds each use in the list to a row with a bar, a total label and a detail text that starts
 * hidden. All bars share one scale, the longest run time in the list, so the longest use fills its
 * bar. The open or closed state is kept in each RecordsBean rather than in the holder, so it
 * survives recycling. A tap flips it and rebinds only that row.
 */
package com.ps.lib.hand.cleaner.p11.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.p11.bean.HandCleanBean;
import com.ps.lib.hand.cleaner.p11.utils.HandUtils;

import java.util.List;

/**
 * The last uses as bars (run time against the longest use); tapping a bar shows or hides its
 * time per mode.
 */
public class HandCleanerMainAdapter extends RecyclerView.Adapter<HandCleanerMainAdapter.MyViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, so the owner must notify the adapter after changing it. Because the scale
     * spans all rows, changing one use can change other rows' bars.
     */
    private final List<HandCleanBean.RecordsBean> mList;

    public HandCleanerMainAdapter(Context context, List<HandCleanBean.RecordsBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the row's root element are not
        // applied.
        return new MyViewHolder(View.inflate(mContext, R.layout.item_hand_cleaner_record, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HandCleanBean.RecordsBean bean = mList.get(position);
        // Scanned again for each bound row; the floor of 1 avoids a max of 0 when every use is 0.
        // Example: uses of 120, 300 and 60 give max 300, so the 120 row fills 40% of its bar.
        int max = 1;
        for (HandCleanBean.RecordsBean record : mList) {
            max = Math.max(max, record.getAll());
        }
        holder.mBar.setMax(max);
        holder.mBar.setProgress(bean.getAll());
        HandUtils.setTextViewValue(mContext, holder.mTotal, bean.getAll());
        // Mode seconds are shown as whole minutes by integer division, so 90 s reads 1 and 59 s
        // reads 0.
        holder.mDetail.setText(mContext.getString(R.string.lib_hand_cleaner_t1_a_00_01) + " " + bean.getAuto() / 60
                + "\n" + mContext.getString(R.string.lib_hand_cleaner_t1_a_00_00) + " " + bean.getEco() / 60
                + "\n" + mContext.getString(R.string.lib_hand_cleaner_t1_a_00_02) + " " + bean.getMax() / 60);
        holder.mDetail.setVisibility(bean.isVisible() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            bean.setVisible(!bean.isVisible());
            // Uses the holder's current position, because the position given at bind time can be
            // out of date when the tap comes.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar mBar;
        final TextView mTotal;
        final TextView mDetail;

        MyViewHolder(View itemView) {
            super(itemView);
            mBar = itemView.findViewById(R.id.hand_record_bar);
            mTotal = itemView.findViewById(R.id.hand_record_total);
            mDetail = itemView.findViewById(R.id.hand_record_detail);
        }
    }
}
