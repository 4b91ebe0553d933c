/*
 * Shows guide entries in a RecyclerView, with one row per GuideBean whose text is the name from
 * its boot template, and opens a GuideDialog for the tapped entry. The context, fragment manager
 * and lifecycle passed to the constructor are stored only so that this dialog can be built from a
 * row click.
 */
package com.ps.lib_lds_sweeper.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.bean.GuideBean;
import com.ps.lib_lds_sweeper.base.ui.GuideDialog;

import java.util.List;

public class GuideListAdapter extends RecyclerView.Adapter<GuideListAdapter.MyViewHolder> {
    private Context mContext;
    private FragmentManager mSupportFragmentManager;
    private Lifecycle mLifecycle;
    private List<GuideBean> mData;

    public GuideListAdapter(Context context, FragmentManager supportFragmentManager, Lifecycle lifecycle, List<GuideBean> data) {
        mContext = context;
        mSupportFragmentManager = supportFragmentManager;
        mLifecycle = lifecycle;
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params declared on the item's root element
        // are not resolved against the RecyclerView.
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.item_guide_list, null));
    }

    /**
     * Only the list reference is replaced and the adapter is not notified, so callers must call a
     * notify method themselves for rows to refresh.
     */
    public void setData(List<GuideBean> data) {
        mData = data;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GuideBean bean = mData.get(position);
        holder.mTv_tip.setText(bean.getBootTemplateRes().getName());

        // Only the last row hides its divider: with three entries, position 2 gets GONE while
        // positions 0 and 1 keep the line.
        holder.mView_line.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(v -> {
            // Taps that ClickUtils.isFastClick rejects open no dialog.
            if (ClickUtils.isFastClick()) return;
            new GuideDialog(mContext, mSupportFragmentManager, mLifecycle, bean).show();
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound before data is set.
        return mData != null ? mData.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View mView_line;
        private TextView mTv_tip;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTv_tip = itemView.findViewById(R.id.tv_tip);
            mView_line = itemView.findViewById(R.id.view_line);
        }
    }
}
