// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder (the library is not served from Maven Central).
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
