/*
 * Renders BaseDeviceInfo rows that are not flagged isCustomUI, each with a title, a subtitle and
 * an optional copy action. Binding writes the title with a colon and shows the copy action only
 * for the virtual_dev_id and iccid targets. A row click goes to CustomClickListener when the
 * item's customClick flag is set; otherwise it goes to the plain View.OnClickListener. A click on
 * the copy action goes to OnOperationClickListener with the bound item.
 */
package com.calverex.smart.device.info.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.device.info.R;
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.api.custom.CustomClickListener;
import com.calverex.smart.device.info.view.OnOperationClickListener;
import com.calverex.smart.sdk.ThingSdk;

import java.util.List;

public class DevInfoDelegate extends AdapterDelegate<List<IThingItem>> {

    private Context mContext;

    private LayoutInflater mInflater;

    private View.OnClickListener mListener;

    private CustomClickListener mCustomClickListener;

    private OnOperationClickListener mOperationClickListener;

    public DevInfoDelegate(Context context, View.OnClickListener listener, CustomClickListener customClickListener, OnOperationClickListener onOperationClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
        mCustomClickListener = customClickListener;
        mOperationClickListener = onOperationClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IThingItem> items, int position) {
        L.e("DevInfoActivity","isForViewType next invoke update"+(items.get(position) instanceof BaseDeviceInfo));
        // Rows flagged isCustomUI by the activity's filter are declined here even when they are
        // BaseDeviceInfo.
        return items.get(position) instanceof BaseDeviceInfo&&!items.get(position).isCustomUI;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        L.e("DevInfoActivity","onCreateViewHolder next invoke update");
        View view = mInflater.inflate(R.layout.dev_info_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IThingItem> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        L.e("DevInfoActivity","onBindViewHolder next invoke update");
        // The casts below rely on isForViewType having accepted only BaseDeviceInfo at this
        // position.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.update((BaseDeviceInfo) (items.get(position)), position);
        // Listeners are set again on every bind because holders are reused. The click reads the
        // item at the bound position when it happens, so the customClick flag is checked at click
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // kv自定义跳转事件
                if (items.get(position).customClick) {
                    if (mCustomClickListener != null) {
                        mCustomClickListener.onCustomClick(items.get(position));
                    }
                } else {
                    if (mListener != null) {
                        mListener.onClick(view);
                    }
                }
            }
        });

        // 虚拟设备id和iccid支持复制
        viewHolder.mOperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This view is GONE for every target except virtual_dev_id and iccid, so only
                // those rows can trigger the copy.
                mOperationClickListener.onOperationClick((BaseDeviceInfo) items.get(position));
            }
        });
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleView;
        private TextView mSubTitle;
        private TextView mOperationView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.tv_list_title);
            mSubTitle = itemView.findViewById(R.id.tv_list_sub_title);
            mOperationView = itemView.findViewById(R.id.tv_list_operation);
        }

        public void update(BaseDeviceInfo deviceInfo, int position) {
            // A null item leaves the holder showing whatever it displayed before.
            if (deviceInfo != null) {
                // mListener receives only the view, so the item is stored as the row's tag to be
                // reachable from it.
                itemView.setTag(deviceInfo);
                String colon = mTitleView.getContext().getResources().getString(R.string.thing_panel_dev_colon);
                // The leading U+200E left-to-right mark keeps the title and its colon in
                // left-to-right order inside right-to-left layouts.
                mTitleView.setText("\u200E" + deviceInfo.getTitle() + colon);
                if(TextUtils.equals(deviceInfo.target,"virtual_dev_id")||TextUtils.equals(deviceInfo.target, "iccid")){
                    mOperationView.setVisibility(View.VISIBLE);
                    mOperationView.setText(ThingSdk.getApplication().getString(R.string.thing_copy));
                }else{
                    mOperationView.setVisibility(View.GONE);
                }
                mSubTitle.setText(deviceInfo.getSubTitle());
            }
        }
    }
}
