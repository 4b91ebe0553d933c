/*
 * RecyclerView adapter that shows a list of strings, one row each, with the string written into
 * the row's name TextView. The isUnBind flag is fixed at construction and picks one of two row
 * layouts for every row. The list is kept as passed, so the caller must notify the adapter after
 * changing it.
 */
package com.ps.lib.smart_voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.lib.smart_voice.R;

import java.util.List;

public class HasPermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<String> mList;
    private final boolean isUnBind;

    public HasPermissionAdapter(Context context, List<String> stringList, boolean isUnBind) {
        this.mList = stringList;
        this.mContext = context;
        this.isUnBind = isUnBind;
    }

    @Override
    public int getItemCount() {
        // mList must be non-null, or counting rows throws.
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the row XML's own layout_ attributes are ignored, so the row takes the
        // RecyclerView's default layout params.
        View view = LayoutInflater.from(mContext).inflate(isUnBind ?
                R.layout.item_smart_voice_unbind : R.layout.item_smart_voice_empower, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
        viewHolder.textView.setText(mList.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both row layouts need a TextView with id name; otherwise textView is null and
            // setText in onBindViewHolder throws.
            textView = itemView.findViewById(R.id.name);
        }
    }
}
