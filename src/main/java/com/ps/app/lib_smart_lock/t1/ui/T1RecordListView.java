/*
 * A titled list of lock log entries: one header time label above a RecyclerView of rows. setData
 * puts the bean's time in the header and replaces the row list. The list instance is shared with
 * the adapter, so a refresh only needs notifyDataSetChanged. Each row draws one point on a
 * vertical timeline, with connector lines above and below it, and alarm entries are drawn in the
 * selected state.
 */
package com.ps.app.lib_smart_lock.t1.ui;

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
import com.ps.app.lib_smart_lock.t1.bean.LogsListBean;
import com.ps.app.lib_smart_lock.t1.bean.RecordBean;
import com.ps.app.lib_smart_lock.t1.utils.T1RecordLogsUtils;

import java.util.ArrayList;
import java.util.List;

public class T1RecordListView extends LinearLayout {
    /**
     * This list instance is handed to the adapter and is never reassigned. It must be changed in
     * place, not replaced, or the adapter would keep showing the old rows.
     */
    private final List<LogsListBean.LogsInfoBean> mList = new ArrayList<>();
    private TextView time;
    private RecyclerView recycler;
    private Context context;
    private RecordListAdapter adapter;

    public T1RecordListView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout; the one-argument form leaves time, recycler and
     * adapter unset.
     */
    public T1RecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    private void loadView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ui_smart_lock_t1_record_list, this);
        initView(view);
    }

    private void initView(View view) {
        time = view.findViewById(R.id.item_time);
        recycler = view.findViewById(R.id.item_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecordListAdapter(context, mList);
        recycler.setAdapter(adapter);
    }

    /**
     * getLogList must not return null, because addAll would throw. Clearing first means a second
     * call replaces the rows instead of appending to them.
     */
    public void setData(RecordBean bean) {
        time.setText(bean.getTime());
        mList.clear();
        mList.addAll(bean.getLogList());
        adapter.notifyDataSetChanged();
    }

    public static class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<LogsListBean.LogsInfoBean> mList;
        private final Context mContext;

        public RecordListAdapter(Context context, List<LogsListBean.LogsInfoBean> list) {
            this.mList = list;
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with no parent, so the root layout parameters in the item XML
            // are not applied against the RecyclerView.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ui_smart_lock_t1_record_list, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LogsListBean.LogsInfoBean bean = mList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Only hour and minute are shown, since the date is already given by the header label.
            viewHolder.item_time.setText(TimeUtils.millis2String(bean.getTime(), "HH:mm"));// 设备显示时间
            viewHolder.item_text.setText(T1RecordLogsUtils.getRecordName(mContext, bean));
            // Entries whose category equals "alarm_record" switch the point, time and text to the
            // selected state. The else branch clears it, which matters because holders are
            // recycled from other rows.
            if (TextUtils.equals(bean.getLogCategory(), "alarm_record")) {
                viewHolder.item_point.setSelected(true);
                viewHolder.item_time.setSelected(true);
                viewHolder.item_text.setSelected(true);
            } else {
                viewHolder.item_point.setSelected(false);
                viewHolder.item_time.setSelected(false);
                viewHolder.item_text.setSelected(false);
            }
            // Timeline connectors: the first row drops its top line and the last row drops its
            // bottom line. With three rows, row 0 has only a bottom line, row 1 has both and row 2
            // has only a top line; a single row has neither.
            if (position == 0) {
                viewHolder.item_line_top.setVisibility(View.GONE);
                viewHolder.item_line_bottom.setVisibility(View.VISIBLE);
            } else {
                viewHolder.item_line_top.setVisibility(View.VISIBLE);
                viewHolder.item_line_bottom.setVisibility(View.VISIBLE);
            }
            if (position == mList.size() - 1) {
                viewHolder.item_line_bottom.setVisibility(View.GONE);
            }
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View item_point;
        View item_line_top;
        View item_line_bottom;
        TextView item_time;
        TextView item_text;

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
