/*
 * Shows one record group: a heading time and a vertical timeline of its log entries. setData puts
 * the group's time in the heading, refills the list shared with the adapter, then refreshes the
 * adapter. Each row shows the entry's HH:mm time and a name from T3RecordLogsUtils, is highlighted
 * for alarm entries, and hides its connector lines above the first row and below the last.
 */
package com.ps.app.lib_smart_lock.t3.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t3.bean.RecordBean;
import com.ps.app.lib_smart_lock.t3.utils.T3RecordLogsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表
 */
public class T3RecordListView extends LinearLayout {

    private Context context;
    private TextView time;
    private RecyclerView recycler;
    /**
     * The adapter holds this same list by reference, so it must be changed in place and never
     * reassigned.
     */
    private final List<LogsListBean.LogsInfoBean> mList = new ArrayList<>();
    private RecordListAdapter adapter;

    public T3RecordListView(Context context) {
        super(context);
    }

    public T3RecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    private void loadView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ui_smart_lock_t3_record_list, this);
        initView(view);
    }

    private void initView(View view) {
        time = view.findViewById(R.id.item_time);
        recycler = view.findViewById(R.id.item_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecordListAdapter(context, mList);
        recycler.setAdapter(adapter);
    }

    public void setData(RecordBean recordBean) {
        time.setText(recordBean.getTime());
        // Clear and addAll keep the adapter's reference valid. Rows from a previous group are
        // fully replaced.
        mList.clear();
        mList.addAll(recordBean.getLogList());
        adapter.notifyDataSetChanged();
    }

    public static class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private final List<LogsListBean.LogsInfoBean> mList;
        private final Context mContext;
        public RecordListAdapter(Context context, List<LogsListBean.LogsInfoBean> mList){
            super();
            this.mList = mList;
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui_smart_lock_t3_record_list, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LogsListBean.LogsInfoBean bean = mList.get(position);
            // The cast holds because onCreateViewHolder only creates this ViewHolder type.
            ViewHolder h = (ViewHolder) holder;
            // The entry time is in milliseconds and shows only hour and minute.
            h.item_time.setText(TimeUtils.millis2String(bean.getTime(), "HH:mm"));
            h.item_text.setText(T3RecordLogsUtils.getRecordName(mContext, bean));
            // Both branches set the selected state because holders are recycled. Without the else
            // branch, an alarm highlight would carry over to other rows.
            if (TextUtils.equals(bean.getLogCategory(), "alarm_record")) {
                h.item_point.setSelected(true);
                h.item_time.setSelected(true);
                h.item_text.setSelected(true);
            }else {
                h.item_point.setSelected(false);
                h.item_time.setSelected(false);
                h.item_text.setSelected(false);
            }

            // With three rows: the first hides its top line, the middle shows both lines, and the
            // last hides its bottom line. A single row hides both because it is first and last at
            // once.
            if(position == 0){
                h.item_line_top.setVisibility(View.GONE);
                h.item_line_bottom.setVisibility(View.VISIBLE);
            }else {
                h.item_line_top.setVisibility(View.VISIBLE);
                h.item_line_bottom.setVisibility(View.VISIBLE);
            }
            if(position == mList.size() - 1){
                h.item_line_bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the row's views so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View item_line_top, item_line_bottom, item_point;
        TextView item_time, item_text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Log.d("kldjsf", "create ViewHolder");

            item_point = itemView.findViewById(R.id.item_point);
            item_time = itemView.findViewById(R.id.item_time);
            item_text = itemView.findViewById(R.id.item_text);

            item_line_top = itemView.findViewById(R.id.item_line_top);
            item_line_bottom = itemView.findViewById(R.id.item_line_bottom);
        }
    }
}
