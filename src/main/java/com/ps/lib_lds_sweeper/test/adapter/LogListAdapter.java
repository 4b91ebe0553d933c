/*
 * Shows a list of strings as RecyclerView rows, one TextView per string, and passes the tapped
 * string to an optional listener. setList only replaces the stored reference and does not notify,
 * so after a change the caller must start the refresh itself.
 */
package com.ps.lib_lds_sweeper.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;

import java.util.List;

public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.MyViewHolder> {
    private List<String> mList;
    private Context mContext;

    public LogListAdapter(Context context, List<String> list) {
        mList = list;
        mContext = context;
    }

    public void setList(List<String> list) {
        mList = list;
    }

    @NonNull
    @Override
    public LogListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(mContext, R.layout.item_log, null);
        return new LogListAdapter.MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull LogListAdapter.MyViewHolder holder, int i) {

        String line = mList.get(i);
        holder.tv_logcat.setText(line);
        // 添加点击事件
        holder.tv_logcat.setOnClickListener(v -> {
            // The listener is checked when the click happens, so one attached after the rows are
            // bound still works; the string delivered is the one captured when the row was bound.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(line);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked to index into it.
        return mList == null ? 0 : mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_logcat;

        public MyViewHolder(View view) {
            super(view);
            tv_logcat = view.findViewById(R.id.tv_logcat);
        }
    }

    public LogListAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String line);
    }

    public void setOnItemClickListener(LogListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
