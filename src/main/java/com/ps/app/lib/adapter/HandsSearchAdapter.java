/*
 * Shows product search results from the caller's list as rows with a name and an image. Each row's
 * holder attaches its own click handler once. The handler drops rapid repeat taps and passes the
 * tapped position to the listener, so the caller looks the product up in its own list.
 */
package com.ps.app.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.R;
import com.ps.app.lib.bean.CoodsBeans;
import com.ps.app.lib.utils.GlideUtils;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

public class HandsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<CoodsBeans.SeriesBean.ProductsBean> mList;
    /**
     * May stay null, in which case taps are dropped after the fast-click check.
     */
    public OnHandsSearchItemClickListener clickListener;

    public HandsSearchAdapter(Context context, List<CoodsBeans.SeriesBean.ProductsBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hands_search, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CoodsBeans.SeriesBean.ProductsBean bean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textView.setText(bean.getName());
        GlideUtils.setImage(mContext, bean.getImage(), viewHolder.image);
    }

    /**
     * Inner rather than static so the click handler reads the adapter's current clickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.name_tv);
            // getAdapterPosition is read at tap time, not at bind time, so a recycled holder
            // reports the row it now shows.
            itemView.setOnClickListener(view -> {
                if (ClickUtils.isFastClick()) return;
                if (clickListener != null) {
                    clickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public void setClickListener(OnHandsSearchItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnHandsSearchItemClickListener {
        void onItemClick(int position);
    }

}
