/*
 * Renders one flat list in which rows with layoutType 1 act as series headers showing only the
 * name, and other rows show a product with its name and an icon loaded through GlideUtils. Each
 * row's background comes from its ListLayoutBackground value, which groups products between top
 * and bottom shapes. Taps on product rows are reported by position after a fast-click check, and
 * taps on header rows are dropped.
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
import com.ps.app.lib.bean.ListLayoutBackground;
import com.ps.app.lib.utils.GlideUtils;
import com.ps.app.main.lib.utils.ClickUtils;

import java.util.List;

public class AddDeviceRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CoodsBeans.SeriesBean.ProductsBean> mList;
    private final Context mContext;
    public OnRightItemClickListener clickListener;

    public AddDeviceRightAdapter(Context context,List<CoodsBeans.SeriesBean.ProductsBean> productsBeans) {
        mList = productsBeans;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_device_right, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CoodsBeans.SeriesBean.ProductsBean productsBean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.seriesName.setText(productsBean.getName());
        // layoutType 1 shows seriesName and hides productRel. Any other value does the reverse.
        // Example: type 1 gives seriesName VISIBLE and productRel GONE.
        viewHolder.seriesName.setVisibility(productsBean.getLayoutType() == 1 ? View.VISIBLE : View.GONE);
        viewHolder.productRel.setVisibility(productsBean.getLayoutType() == 1 ? View.GONE : View.VISIBLE);
        viewHolder.deviceName.setText(productsBean.getName());
        // Reset on every bind because holders are recycled. Only the LAYOUT_BOTTOM branch turns
        // the line back on.
        viewHolder.seriesLine.setVisibility(View.GONE);
        // Three cases: LAYOUT_TOP gets the top shape, LAYOUT_BOTTOM gets the bottom shape plus the
        // line, and any other value gets a plain white background.
        if (productsBean.getLayoutBackground() == ListLayoutBackground.LAYOUT_TOP) {
            viewHolder.seriesRel.setBackgroundResource(R.drawable.shape_top_10);
        } else if (productsBean.getLayoutBackground() == ListLayoutBackground.LAYOUT_BOTTOM) {
            viewHolder.seriesRel.setBackgroundResource(R.drawable.shape_bottom_10);
            viewHolder.seriesLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.seriesRel.setBackgroundResource(R.color.white);
        }

        GlideUtils.setImage(mContext, productsBean.getImage(), viewHolder.deviceIcon);

        // position is captured at bind time and indexes mList. The listener is read when the tap
        // happens, so it can be set after rows are bound.
        viewHolder.itemView.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()){
                return;
            }
            // Series header rows are not clickable
            if (productsBean.getLayoutType() == 1)
                return;
            // Without a listener, product taps do nothing.
            if (clickListener != null)
                clickListener.onItemClick(position);
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setClickListener(OnRightItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnRightItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View seriesRel;
        View seriesLine;
        View productRel;
        TextView seriesName, deviceName;
        ImageView deviceIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            seriesRel = itemView.findViewById(R.id.series_rel);
            productRel = itemView.findViewById(R.id.product_rel);
            seriesLine = itemView.findViewById(R.id.series_line);
            seriesName = itemView.findViewById(R.id.series_name);
            deviceIcon = itemView.findViewById(R.id.device_icon);
            deviceName = itemView.findViewById(R.id.device_name);
        }
    }
}
