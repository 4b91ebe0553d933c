/*
 * Shows the multi-map list. The first position is a settings row with the auto-upload and
 * auto-update switches, and each later position renders one map preview with its name, creation
 * time, and edit and more actions. The map in use is drawn from its current transfer data, while
 * other maps are loaded on demand and drawn through the bean's listener when loading finishes.
 * Switch changes, renames and more-dialog actions are forwarded to the V100MultiMapInterface set
 * by the owner, and taps on a preview open the matching detail activity.
 */
package com.ps.lib_lds_sweeper.v100.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.v100.activity.V100MultiMapDetailActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100MultiMapDetailYunduanActivity;
import com.ps.lib_lds_sweeper.v100.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.v100.ui.V100EditMapNameDialog;
import com.ps.lib_lds_sweeper.v100.ui.V100MapManagerEzDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import skin.support.other.SkinSwitchButtonEz;

public class V100MultiMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MultiMapListBean> mData;

    public Context mContext;
    protected V100MultiMapInterface multiMapInterface;
    /**
     * Both flags only take effect on the settings row when it is next bound.
     */
    protected boolean mIsAutoUploadMap;
    protected boolean mIsAutoUpdateMap;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * The 12-hour format is pinned to Locale.US so the AM/PM marker keeps one form across device
     * languages.
     */
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss aa",Locale.US);

    public V100MultiMapAdapter(Context mContext, List<MultiMapListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setMultiMapInterface(V100MultiMapInterface multiMapInterface) {
        this.multiMapInterface = multiMapInterface;
    }

    public void setIsAutoUploadMap(boolean isAutoUploadMap) {
        mIsAutoUploadMap = isAutoUploadMap;
    }

    public void setAutoUpdateMap(boolean autoUpdateMap) {
        mIsAutoUpdateMap = autoUpdateMap;
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter.
     */
    public void setData(List<MultiMapListBean> data) {
        mData = data;
    }

    public List<MultiMapListBean> getData() {
        return mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type equals position, so only position 0 gets the settings layout and every other
        // position the map layout.
        return viewType != 0 ? new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_v100_multi_map, parent, false)) :
                new MyViewHolder1(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_v100_multi_map_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            MyViewHolder1 holder = (MyViewHolder1) holder1;
            // Both placeholders in the tip text are filled with 5.
            holder.tv_tip.setText(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t4_a_06_17), "5", "5"));

            holder.mMap_switch_button.setOnCheckedChangeListener(null);
            holder.mMap_switch_button.setChecked(mIsAutoUploadMap);
            // With auto-upload on, the switch is enabled only when the list holds exactly six
            // entries, counting the entry at index 0 behind the settings row; with auto-upload off
            // it is always enabled.
            boolean isEnabled = !mIsAutoUploadMap || mData.size() == 6;

            holder.mMap_switch_button.setEnabled(isEnabled);

            // Disabled switches are drawn at 40 percent opacity.
            holder.mMap_switch_button.setAlpha(isEnabled ? 1f : 0.4f);
            holder.mMap_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked == view.isChecked()) return;

                if (multiMapInterface != null) {
                    multiMapInterface.setUploadMap(isChecked);
                }
            });

            holder.mMap_update_switch_button.setOnCheckedChangeListener(null);
            holder.mMap_update_switch_button.setChecked(mIsAutoUpdateMap);
            holder.mMap_update_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked == view.isChecked()) return;
                if (multiMapInterface != null) {
                    multiMapInterface.setUpdateMap(isChecked);
                }
            });

        } else {
            MyViewHolder holder = (MyViewHolder) holder1;
            // Index 0 of mData backs the settings row, so map rows read the bean at their own
            // position.
            MultiMapListBean bean = mData.get(position);

            if (bean.mIsUsed) {
                if (bean.mTyTransferData != null) {
                    // The in-use map is drawn from mTyTransferData only when that data is present.
                    holder.mMapView.setScreenOrMapRatio(0);
                    holder.mMapView.drawMap(bean.mTyTransferData);
                    //绘制旧版区域
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        holder.mMapView.createOldArea(bean.mTyTransferData.getArea());
                    }, 50);
                }
            } else {
                // A map not in use is loaded on first bind; once mTyTransferData20004 is set,
                // later binds draw it directly.
                if (bean.mTyTransferData20004 == null) {
                    // The listener draws into the holder captured now, and only while that holder
                    // still shows this map.
                    bean.setOnLoadMapListener(mapBean->{
                        // Example: if the holder was rebound to another bean before loading
                        // finished, the bean at its position differs and nothing is drawn.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && pos < mData.size() && mapBean.equals(mData.get(pos))) {
                            holder.mMapView.setScreenOrMapRatio(0);
                            holder.mMapView.drawMap(mapBean.mTyTransferData20004);
                            holder.mMapView.createOldArea(bean.mTyTransferData20004.getArea());
                        }
                    });

                    Log.d("ldsjlfsd", "map id:" + bean.getMapIdForRobot());

                    bean.loadMap();
                } else {
                    holder.mMapView.setScreenOrMapRatio(0);
                    holder.mMapView.drawMap(bean.mTyTransferData20004);
                    holder.mMapView.createOldArea(bean.mTyTransferData20004.getArea());
                }
            }

            // The map in use opens the local detail screen; others open the Yunduan detail with
            // the record's id, bucket and file.
            holder.mLl_map.setOnClickListener(view -> {
                if (ClickUtils.isFastClick()) return;
                if (bean.mIsUsed) {
                    V100MultiMapDetailActivity.skip(mContext);
                } else {
                    V100MultiMapDetailYunduanActivity.skip(mContext,
                            bean.mSweeperHistoryBean.getId(), bean.mSweeperHistoryBean.getBucket(), bean.mSweeperHistoryBean.getFile());
                }
            });

            holder.mTv_map_name.setText(bean.mSweeperHistoryBean.getFileName());

            // Time is stored in seconds and scaled to milliseconds in long arithmetic.
            Date date = new Date(bean.mSweeperHistoryBean.getTime() * 1000L);
            String format = A900Utlis.is24HourClock() ? mSimpleDateFormat.format(date) : mSimpleDateFormat1.format(date);
            holder.mTv_create_time.setText(format);

            // The rename dialog is handed the interface along with the map id and current name.
            holder.mIv_edit.setOnClickListener(v -> {

                V100EditMapNameDialog editMapNameDialog = new V100EditMapNameDialog(mContext,
                        multiMapInterface,
                        bean.mSweeperHistoryBean.getId(),
                        bean.mSweeperHistoryBean.getFileName()
                );
                editMapNameDialog.show();
            });

            holder.mIv_more.setOnClickListener(v -> {
                // The more dialog is told whether the map is in use.
                new V100MapManagerEzDialog(mContext, multiMapInterface, bean.mSweeperHistoryBean.getId(), bean.mSweeperHistoryBean.getFileName())
                        .show(bean.mIsUsed);

            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A unique view type per position means holders are only reused at the same position,
        // which keeps the casts in onBindViewHolder matching the holder that was created.
        return position;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIv_edit;
        public A900MapRenderView mMapView;
        public View mIv_more;
        public TextView mTv_map_name;
        public TextView mTv_create_time;
        public View mLl_map;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mIv_edit = itemView.findViewById(R.id.iv_edit);
            mMapView = itemView.findViewById(R.id.mapView);
            mIv_more = itemView.findViewById(R.id.iv_more);
            mTv_map_name = itemView.findViewById(R.id.tv_map_name);
            mTv_create_time = itemView.findViewById(R.id.tv_create_time);
            mLl_map = itemView.findViewById(R.id.ll_map);
        }
    }

    /**
     * Holder for the settings row at position 0.
     */
    static class MyViewHolder1 extends RecyclerView.ViewHolder {

        protected TextView tv_tip;
        protected SkinSwitchButtonEz mMap_switch_button;
        protected SkinSwitchButtonEz mMap_update_switch_button;

        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);
            mMap_switch_button = itemView.findViewById(R.id.map_switch_button);
            mMap_update_switch_button = itemView.findViewById(R.id.map_update_switch_button);
            tv_tip = itemView.findViewById(R.id.tv_tip);
        }
    }
    
}
