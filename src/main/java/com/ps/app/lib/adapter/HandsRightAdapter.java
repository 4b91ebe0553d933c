/*
 * Lists products in two row styles, chosen by each bean's layout type. A bean with layout type 0
 * becomes view type 1, which is an image-and-name row in ViewHolder2 that reports taps. Any other
 * layout type becomes view type 0, a name-only row in ViewHolder1 with no tap handling.
 * getItemViewType, onCreateViewHolder and onBindViewHolder must keep this mapping in step, because
 * the bind step casts the holder by layout type and a mismatch would throw ClassCastException.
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

public class HandsRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<CoodsBeans.SeriesBean.ProductsBean> mList;
    /**
     * Read at tap time by ViewHolder2, so it can be set after rows exist; null means taps are
     * ignored.
     */
    public OnRightItemClickListener clickListener;

    public HandsRightAdapter(Context context, List<CoodsBeans.SeriesBean.ProductsBean> list) {
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        ViewHolder1 viewHolder1;
        ViewHolder2 viewHolder2;
        // viewType comes from getItemViewType, which only returns 0 or 1.
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_hands_right1, null);
                viewHolder1 = new ViewHolder1(view);
                return viewHolder1;
            }
            case 1: {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_hands_right2, null);
                viewHolder2 = new ViewHolder2(view);
                return viewHolder2;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CoodsBeans.SeriesBean.ProductsBean bean = mList.get(position);
        // Switches on the bean's layout type, not the view type: layout type 0 was given view type
        // 1, so it gets ViewHolder2 here.
        switch (bean.getLayoutType()) {
            case 0: {
                ViewHolder2 viewHolder2 = (ViewHolder2) holder;
                viewHolder2.name2.setText(bean.getName());
                GlideUtils.setImage(mContext, bean.getImage(), viewHolder2.image);
                break;
            }
            case 1: {
                ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                viewHolder1.name1.setText(bean.getName());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Inverts the numbering, so layout type 0 maps to view type 1 and every other layout type
        // maps to view type 0.
        if (mList.get(position).getLayoutType() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public static class ViewHolder1 extends RecyclerView.ViewHolder {

        TextView name1;

        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            name1 = itemView.findViewById(R.id.right1_tv);
        }
    }

    /**
     * Non-static so its click handler can reach the adapter's clickListener.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name2;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.right_iv);
            name2 = itemView.findViewById(R.id.right2_tv);
            // Attached once per holder, it looks up the position only when tapped, so it still
            // matches the row after the holder is recycled. ClickUtils.isFastClick drops rapid
            // repeat taps.
            itemView.setOnClickListener(view -> {
                if (ClickUtils.isFastClick()) return;
                if (clickListener != null) {
                    clickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public void setClickListener(OnRightItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRightItemClickListener {
        void onItemClick(int position);
    }

}
