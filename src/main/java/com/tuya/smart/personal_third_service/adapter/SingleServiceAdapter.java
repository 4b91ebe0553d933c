/*
 * Shows a list of SingleServiceBean items in a RecyclerView, one row per item with a title, an
 * icon and a discount badge. setData swaps the backing list and setOnItemClickListener stores a
 * callback. Both are handed to ViewHolder.bindView on each bind, which fills the views and wires
 * the click. Clicks go through MoreServiceAdapter's listener type and report the position and the
 * bean.
 */
package com.tuya.smart.personal_third_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.personal_third_service.R;
import com.tuya.smart.personal_third_service.bean.SingleServiceBean;

import java.util.ArrayList;
import java.util.List;

public class SingleServiceAdapter extends RecyclerView.Adapter<SingleServiceAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setData runs; setData keeps the caller's list
     * reference, so edits to that list show on later binds.
     */
    List<SingleServiceBean> list = new ArrayList<>();
    private MoreServiceAdapter.OnItemClickListener onItemClickListener;
    private static final String TAG = "SingleServiceAdapter";
    public void setData(List<SingleServiceBean> list){
        this.list = list;
    }

    public void setOnItemClickListener(MoreServiceAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    @NonNull
    @Override
    public SingleServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener is read at bind time, so one set after a row is bound only reaches that row
        // when it is bound again.
        holder.bindView(position, list.get(position), onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName,mDiscounts;
        SimpleDraweeView mIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            mIcon = itemView.findViewById(R.id.iv_icon);
            mDiscounts = itemView.findViewById(R.id.tv_discounts);
        }

        /**
         * Icon rule: a null icon sets resource id 0, a string containing "http" anywhere is loaded
         * as a URI by the SimpleDraweeView, and anything else is looked up as a drawable name in
         * the app package, e.g. "service_icon" resolves through getRes.
         */
        void bindView(final int position, final SingleServiceBean singleServiceBean, final MoreServiceAdapter.OnItemClickListener onItemClickListener){
            mName.setText(singleServiceBean.getTitle());
            if (singleServiceBean.getIcon() == null) {
                mIcon.setImageResource(0);
            } else {
                if (singleServiceBean.getIcon().contains("http")) {
                    mIcon.setImageURI(singleServiceBean.getIcon());
                } else {
                    mIcon.setImageResource(getRes(itemView.getContext(), singleServiceBean.getIcon()));
                }
            }
            if (singleServiceBean.isDiscounts()) {
                mDiscounts.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the badge's space, so rows with and without a
                // discount keep the same layout.
                mDiscounts.setVisibility(View.INVISIBLE);
            }
            // A new listener replaces the one from the row's previous item on each bind, so the
            // captured position and bean match the item currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position, singleServiceBean);
                }
            });
        }

        static ViewHolder createViewHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_recycler_item_one_service, parent, false));
        }

        /**
         * getIdentifier returns 0 when no drawable has that name, which leads to the same
         * setImageResource(0) call as a null icon.
         */
        int getRes(Context context, String imageName) {
            return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        }
    }
}
