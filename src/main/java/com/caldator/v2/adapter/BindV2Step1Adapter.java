/*
 * Adapter that puts each string of the given list into the text view of one row. The list is
 * stored as given and read on each bind, so changes to it show only after the caller notifies the
 * adapter.
 */
package com.caldator.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.bind.R;

import java.util.List;

/**
 * The checklist of the first pairing step: one line of text a row.
 */
public class BindV2Step1Adapter extends RecyclerView.Adapter<BindV2Step1Adapter.ViewHolder> {

    private final List<String> mList;
    private final Context mContext;

    public BindV2Step1Adapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies its layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bind_step1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The text view is looked up once per holder, not on each bind.
            text = itemView.findViewById(R.id.item_check_text);
        }
    }
}
