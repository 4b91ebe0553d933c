/*
 * Shows a list of File objects in a RecyclerView, one row per file with its name in a single
 * TextView, and passes the tapped File to an optional listener. The caller owns the list: the
 * constructor and setList only store the reference they are given, so the caller must call a
 * notify method after changing it.
 */
package com.ps.lib_lds_sweeper.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;

import java.io.File;
import java.util.List;

public class FileManagerAdapter extends RecyclerView.Adapter<FileManagerAdapter.MyViewHolder> {
    private List<File> mList;
    private Context mContext;

    public FileManagerAdapter(Context context, List<File> list) {
        mList = list;
        mContext = context;
    }

    public void setList(List<File> list) {
        mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(mContext, R.layout.item_file_manager, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        File file = mList.get(i);
        holder.tv_logcat.setText(file.getName());
        // Even positions are marked selected and odd ones are not, so row 0 is selected, row 1 is
        // not, and row 2 is selected again.
        holder.tv_logcat.setSelected(i % 2 == 0);
        // 添加点击事件
        holder.tv_logcat.setOnClickListener(v -> {
            // The listener is read when the tap happens, so a listener set after binding still
            // gets clicks; with no listener set, taps do nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_logcat;

        public MyViewHolder(View view) {
            super(view);
            tv_logcat = view.findViewById(R.id.tv_logcat);
        }
    }

    public FileManagerAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(File file);
    }

    public void setOnItemClickListener(FileManagerAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
