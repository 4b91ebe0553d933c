/*
 * Lists cleaning records, one row per record, each with its date and one line for cleaned area and
 * cleaning time. The area is shown in square feet or square meters depending on DataUtils.getFt().
 * Row taps go to the listener set through setCallBack.
 */
package com.caldator.rg.sweeper.t7.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.caldator.rg.sweeper.t7.bean.T7ClearRecordBean;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.DataUtils;

import java.util.List;

public class T7ClearRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T7ClearRecordBean.DatasBean> mList;
    private final Context mContext;
    public OnItemClickListener clickListener;

    public T7ClearRecordAdapter(Context context, List<T7ClearRecordBean.DatasBean> mList) {
        this.mList = mList;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_d7_clear_record_new, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final T7ClearRecordBean.DatasBean clearRecordBean = mList.get(position);
        // Each value fills its own format string resource, and the two results are joined with " |
        // " into one line.
        String s = setFtText(clearRecordBean.getCleanArea());
        String mix0 = String.format(mContext.getString(R.string.lib_rg_sweeper_t0_a_02_00), s);
        String s1 = String.valueOf(clearRecordBean.getCleanTime());
        String mix1 = String.format(mContext.getString(R.string.lib_rg_sweeper_t0_a_02_01), s1);
        String mix = mix0 + " | " + mix1;

        mHolder.date.setText(set12Text(clearRecordBean.getDateTime()));
        mHolder.mix.setText(mix);

        // Fast repeat clicks are dropped, and the item is read at the position captured when the
        // row was bound.
        mHolder.itemView.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.OnItemClick(mList.get(position));
            }
        });

    }

    /**
     * Formats the record time as yyyy/MM/dd HH:mm through D7Utils, and subclasses can override
     * this.
     */
    protected String set12Text(long time) {

        return D7Utils.getFormatDateTime("yyyy/MM/dd HH:mm", time);
    }

    /**
     * Square meters are multiplied by 10.7639104 and truncated by the int cast: an area of 5 gives
     * 53.82, shown as 53ft². The metric branch shows the number unchanged with the ㎡ sign.
     */
    protected String setFtText(int cleanArea) {
        //折算平方英尺
        String s;
        if (DataUtils.getFt() == DataUtils.FootSet.FOOT) {
            //平方英尺
            s = (int) (cleanArea * 10.7639104) + "ft\u00B2";
        } else {
            s = cleanArea + "\u33a1";
        }
        return s;
    }


    public void setCallBack(OnItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(T7ClearRecordBean.DatasBean item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, mix;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.item_clean_date);
            mix = itemView.findViewById(R.id.item_clean_mix);
        }
    }

    /**
     * A view type per position means holders are not shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
