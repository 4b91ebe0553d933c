/*
 * Renders a list of strings as a single-choice list, marking the row whose index matches the
 * selection given at construction. A tap on a row's selector reports its position to the listener;
 * the adapter never moves the selection itself, and mCurrSelIndex has no setter, so a changed
 * choice is shown only by building a new adapter.
 */
package com.ps.lib_lds_sweeper.a900.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib_lds_sweeper.R;

import java.util.List;

public class A900SelDialogAdapter extends RecyclerView.Adapter<A900SelDialogAdapter.MyViewHolder> {
    private List<String> mData;
    private int mCurrSelIndex;
    private OnItemClickListener mOnItemClickListener;

    public A900SelDialogAdapter(List<String> list, int currPos, OnItemClickListener listener) {
        mData = list;
        mCurrSelIndex = currPos;
        mOnItemClickListener = listener;
    }

    @Override
    public A900SelDialogAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_a900_sel_dialog, null));
    }

    @Override
    public void onBindViewHolder(A900SelDialogAdapter.MyViewHolder myViewHolder, int position) {
        // An index outside the list, such as -1, leaves every row unselected.
        myViewHolder.sel_0.setSelected(mCurrSelIndex == position);
        myViewHolder.tv_0.setText(mData.get(position));
        myViewHolder.sel_0.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // The position captured at bind time is what the listener receives.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View sel_0;
        TextView tv_0;

        public MyViewHolder(View itemView) {
            super(itemView);
            sel_0 = itemView.findViewById(R.id.sel_0);
            tv_0 = itemView.findViewById(R.id.tv_0);
        }
    }
}
