/*
 * Binds a list of cleaning-record beans into rows. Each row shows the record's creation time and a
 * combined line of area and duration. Row taps go to a listener that callers assign. The area part
 * is dropped when T8Util reports that maps are not supported. Taps pass through
 * ClickUtils.isFastClick so that rapid repeats are ignored.
 */
package com.caldator.rg.sweeper.t8.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.adapter.D5ClearRecordAdapter;
import com.caldator.rg.sweeper.d5.bean.D5ClearRecordBean;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.caldator.rg.sweeper.t8.utils.T8Util;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

public class T8ClearRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored by reference. Changes made to it later appear only after the
     * adapter is notified.
     */
    protected final List<D5ClearRecordBean.DatasBean> mList;
    protected final Context mContext;

    public T8ClearRecordAdapter(Context Context, List<D5ClearRecordBean.DatasBean> mList) {
        this.mList = mList;
        this.mContext = Context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t8_clear_record, null));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        D5ClearRecordBean.DatasBean bean = mList.get(position);
        // Builds text such as "<area>㎡ | <duration>" from two format strings. The literal " | "
        // separator is what the map check below splits on.
        String mixData = String.format(mContext.getString(R.string.lib_rg_sweeper_t0_a_02_00), bean.getArea() + "㎡") + " | " +
                String.format(mContext.getString(R.string.lib_rg_sweeper_t0_a_02_01), bean.getLongTime());

        // 如果不支持地图, 则不显示面积
        if(!T8Util.isSupportMap()){
            // The split yields exactly two parts only when neither formatted half itself contains
            // a bar. In that case the second half, with its leading space, is kept. Otherwise the
            // full combined text stays.
            String[] split = mixData.split("\\|");
            if(split != null && split.length == 2)
                mixData = split[1];
        }
        // The record's gmtCreate value is rendered by D7Utils with a year/month/day hour:minute
        // pattern.
        mHolder.date.setText(D7Utils.getFormatDateTime("yyyy/MM/dd HH:mm", bean.getGmtCreate()));
        mHolder.mix.setText(mixData);

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean passed to the listener is picked with the position captured when this
                // row was bound.
                if (clickListener != null && !ClickUtils.isFastClick())
                    clickListener.OnItemClick(mList.get(position));
            }
        });
    }


    /**
     * Null until a caller assigns it, so taps are only forwarded after that.
     */
    public D5ClearRecordAdapter.OnItemClickListener clickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, mix;

        public ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.item_clean_date);
            mix = view.findViewById(R.id.item_clean_mix);
        }
    }
}
