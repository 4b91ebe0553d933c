/*
 * Lists FAQ entries in a RecyclerView, showing the first localized name of each entry and
 * reporting taps to an optional AdapterCallback. The constructor keeps the caller's list itself,
 * so the caller's changes show after a notify.
 */
package com.ps.app.main.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.R;
import com.ps.app.main.lib.bind.FqaListBean;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

public class FqaAdapter extends RecyclerView.Adapter<FqaAdapter.MyViewHolder> {

    private final List<FqaListBean> mList;
    private AdapterCallback mAdapterCallback;

    public interface AdapterCallback {
        void itemClick(FqaListBean item);
    }

    public FqaAdapter(List<FqaListBean> mList) {
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so no layout parameters from a parent are applied to the
        // row's root.
        View view = View.inflate(parent.getContext(), R.layout.item_fqa_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        List<FqaListBean.FqaNameBean> nameI18ns = mList.get(position).getNameI18ns();
        // Items without names show no text and have no click listener.
        if (nameI18ns == null || nameI18ns.isEmpty()) {
            holder.mTextView.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Only entry 0 of nameI18ns is shown; any further localized names are ignored.
        FqaListBean.FqaNameBean fqaListBean = nameI18ns.get(0);
        holder.mTextView.setText(fqaListBean.getContent());
        holder.itemView.setOnClickListener(view -> {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mAdapterCallback != null) {
                // Taps are dropped when no callback is set or when ClickUtils.isFastClick reports
                // a repeated tap.
                if (!ClickUtils.isFastClick()) {
                    mAdapterCallback.itemClick(mList.get(position));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (mList==null) {
            return 0;
        }
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.item_faq_text);
        }
    }

    public void setAdapterCallback(AdapterCallback aThis) {
        mAdapterCallback = aThis;
    }
}
