/*
 * Lists device error entries: each row shows the entry's time string and the text
 * D5Utils.getErrorState gives for its value. The list is kept by reference from the constructor,
 * so changes to it show only after the caller notifies the adapter.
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
import com.caldator.rg.sweeper.d5.bean.D5ExceptionMessageBean;
import com.caldator.rg.sweeper.d5.utils.D5Utils;

import java.util.List;

public class D5ExceptionMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<D5ExceptionMessageBean.DpsBean> mList;
    private final Context mContext;

    public D5ExceptionMessageAdapter(Context mContext, List<D5ExceptionMessageBean.DpsBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // mList must be non-null; the constructor does not check it.
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout_ attributes from the XML are not
        // applied.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_d7_exception_message, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;

        D5ExceptionMessageBean.DpsBean bean = mList.get(position);
        viewHolder.date.setText(bean.getTimeStr());
        String errorState = D5Utils.getErrorState(mContext, bean.getValue()); //设备状态
        viewHolder.message.setText(errorState);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView date, message;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.item_exception_date);
            message = itemView.findViewById(R.id.item_exception_message);
        }
    }
}
