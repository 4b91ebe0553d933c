/*
 * Shows one row per Sweeper830WeekBean with its label, plus a check mark that is visible only when
 * the bean is selected. Tapping a row flips that bean's flag in place and redraws the row. It then
 * hands the listener a new list with 1 or 0 per row, in list order.
 */
package com.caldator.rg.sweeper.t7.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.bean.Sweeper830WeekBean;

import java.util.ArrayList;
import java.util.List;

public class T7RepeatAdapter extends RecyclerView.Adapter<T7RepeatAdapter.ViewHolder> {

    private List<Sweeper830WeekBean> mList;
    private Context mContext;
    private OnItemClickListener listener;

    public T7RepeatAdapter(Context context, List<Sweeper830WeekBean> mList) {
        this.mList = mList;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t7_appointment_mode_1, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Sweeper830WeekBean bean = mList.get(position);
        holder.mTextView.setText(mContext.getString(bean.getName()));
        holder.mImageView.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.item_appointment_mode_tv);
            mImageView = itemView.findViewById(R.id.item_appointment_mode_iv);

            itemView.setOnClickListener(view -> {
                // getAdapterPosition gives the row's position at tap time rather than a value
                // captured at bind.
                int position = getAdapterPosition();
                Sweeper830WeekBean bean = mList.get(position);
                // The bean is changed in place, so the list passed to the constructor also holds
                // the new flag.
                bean.setSelect(!bean.isSelect());
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onItemClick(getLoopsList());
                }
            });
        }
    }

    /**
     * Example: with rows 2 and 5 selected out of seven, the result is [0, 1, 0, 0, 1, 0, 0].
     */
    private List<Integer> getLoopsList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            list.add(mList.get(i).isSelect() ? 1 : 0);
        }
        return list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(List<Integer> list);
    }
}
