/*
 * Binds a list of maps into a RecyclerView where position 0 is always a header with an auto-upload
 * switch and every later position is a map card. Because getItemViewType returns the position
 * itself, onCreateViewHolder builds the header holder only for type 0 and a map card holder for
 * every other type, so each position gets its own holder pool. Map cards draw the current map for
 * the in-use entry, or load the map on first bind and draw it when the load callback fires. The
 * two dialogs and the upload switch work through the T6MultiMapInterface set with
 * setMultiMapInterface; the adapter itself only calls its setUploadMap.
 */
package com.ps.lib_lds_sweeper.t6.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.t6.activity.T6MultiMapDetailActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6MultiMapDetailYunduanActivity;
import com.ps.lib_lds_sweeper.t6.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t6.ui.T6EditMapNameDialog;
import com.ps.lib_lds_sweeper.t6.ui.T6MapManagerEzDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import skin.support.other.SkinSwitchButtonEz;

public class T6MultiMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entry 0 occupies the header row and its fields are never read by onBindViewHolder, but it
     * still counts toward the size; every other entry becomes one map card.
     */
    public List<MultiMapListBean> mData;
    public Context mContext;
    protected T6MultiMapInterface multiMapInterface;
    /**
     * Sets the header switch's checked state and takes effect the next time position 0 is bound.
     */
    protected boolean mIsAutoUploadMap;
    /**
     * Used for 24-hour display in the default locale; the other format shows a 12-hour clock with
     * a US AM/PM marker, so 13:05:09 shows as 01:05:09 PM.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss aa", Locale.US);

    public T6MultiMapAdapter(Context context, List<MultiMapListBean> list) {
        mContext = context;
        mData = list;
    }

    public void setMultiMapInterface(T6MultiMapInterface multiMapInterface) {
        this.multiMapInterface = multiMapInterface;
    }

    public void setIsAutoUploadMap(boolean isAutoUploadMap) {
        mIsAutoUploadMap = isAutoUploadMap;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter for rows to refresh.
     */
    public void setData(List<MultiMapListBean> data) {
        this.mData = data;
    }

    public List<MultiMapListBean> getData() {
        return mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type equals the position, so only position 0 gets the header layout.
        if (i == 0) {
            return new MyViewHolder1(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lds_t6_multi_map_1, viewGroup, false));
        }
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lds_t6_multi_map, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 0) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            MultiMapListBean multiMapListBean = mData.get(position);
            // The in-use map draws from mCurrMapBean and draws nothing while that is null; any
            // other map uses mT6MapBean and starts loading it when it is still null.
            if (multiMapListBean.mIsUsed) {
                if (multiMapListBean.mCurrMapBean != null) {
                    holder1.mMapView.drawMap(multiMapListBean.mCurrMapBean);
                }
            } else {
                if (multiMapListBean.mT6MapBean == null) {
                    // The load may finish after this holder is rebound or the list changes, so the
                    // callback draws only if the holder's current position still holds this same
                    // bean instance.
                    multiMapListBean.setOnLoadMapListener((bean) -> {
                        int boundPosition = holder1.getAdapterPosition();
                        if (boundPosition != RecyclerView.NO_POSITION && mData != null
                                && boundPosition < mData.size() && mData.get(boundPosition) == bean) {
                            holder1.mMapView.drawMap(bean.mT6MapBean);
                        }
                    });
                    Log.d("ldsjlfsd", "map id:" + multiMapListBean.getMapIdForRobot());
                    multiMapListBean.loadMap();
                } else {
                    holder1.mMapView.drawMap(multiMapListBean.mT6MapBean);
                }
            }

            // Taps are ignored while ClickUtils reports a fast click. The in-use map opens
            // T6MultiMapDetailActivity; any other map opens T6MultiMapDetailYunduanActivity with
            // its robot map id plus the file and bucket of its history record.
            holder1.mLl_map.setOnClickListener(view -> {
                if (!ClickUtils.isFastClick()) {
                    if (multiMapListBean.mIsUsed) {
                        T6MultiMapDetailActivity.skip(mContext);
                    } else {
                        T6MultiMapDetailYunduanActivity.skip(mContext, multiMapListBean.getMapIdForRobot(), multiMapListBean.mSweeperHistoryBean.getFile(), multiMapListBean.mSweeperHistoryBean.getBucket());
                    }
                }
            });
            holder1.mTv_map_name.setText(multiMapListBean.mSweeperHistoryBean.getFileName());
            // getTime() is in seconds and Date takes milliseconds, so it is scaled by 1000L as a
            // long; for example 90 becomes 90000 ms.
            Date date = new Date(multiMapListBean.mSweeperHistoryBean.getTime() * 1000L);
            String formatTime;
            // The clock setting is read on every bind, so a change shows up as rows are rebound.
            if (A900Utlis.is24HourClock()) {
                formatTime = mSimpleDateFormat.format(date);
            } else {
                formatTime = mSimpleDateFormat1.format(date);
            }
            holder1.mTv_create_time.setText(formatTime);
            // Both dialogs get the record id, its current name and the interface, which is still
            // null if setMultiMapInterface was never called; the second dialog also learns whether
            // the map is in use.
            holder1.mIv_edit.setOnClickListener((view) -> {
                new T6EditMapNameDialog(mContext,
                        multiMapInterface,
                        multiMapListBean.mSweeperHistoryBean.getId(),
                        multiMapListBean.mSweeperHistoryBean.getFileName()).show();
            });

            holder1.mIv_more.setOnClickListener((view -> {
                new T6MapManagerEzDialog(mContext,
                        multiMapInterface,
                        multiMapListBean.mSweeperHistoryBean.getId(),
                        multiMapListBean.mSweeperHistoryBean.getFileName()).show(multiMapListBean.mIsUsed);
            }));

        } else {
            MyViewHolder1 holder1 = (MyViewHolder1) holder;
            holder1.tv_tip.setText(String.format(mContext.getResources().getString(R.string.lib_lds_sweeper_t6_a_06_17), "5", "5"));

            // The old listener is removed first so that setChecked below does not report the
            // restored state back through setUploadMap.
            holder1.mMap_switch_button.setOnCheckedChangeListener(null);
            holder1.mMap_switch_button.setChecked(mIsAutoUploadMap);
            // When auto upload is off the switch is always usable; when it is on it is locked at
            // 40% alpha unless the list holds exactly 6 entries, header included. For example, on
            // with 4 entries gives enable false.
            boolean enable = !mIsAutoUploadMap || mData.size() == 6;
            holder1.mMap_switch_button.setEnabled(enable);
            holder1.mMap_switch_button.setAlpha(enable ? 1F : 0.4F);
            holder1.mMap_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
              if (isChecked == view.isChecked()) return;

              // The new state reaches the host only if an interface has been set.
              if (multiMapInterface != null) {
                  multiMapInterface.setUploadMap(isChecked);
              }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the header row.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class MyViewHolder1 extends RecyclerView.ViewHolder {
        protected SkinSwitchButtonEz mMap_switch_button;
        protected TextView tv_tip;

        public MyViewHolder1(View itemView) {
            super(itemView);
            mMap_switch_button = itemView.findViewById(R.id.map_switch_button);
            tv_tip = itemView.findViewById(R.id.tv_tip);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIv_edit;
        public T6MapRenderView mMapView;
        public View mIv_more;
        public TextView mTv_map_name;
        public TextView mTv_create_time;
        public View mLl_map;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIv_edit = itemView.findViewById(R.id.iv_edit);
            mMapView = (T6MapRenderView) itemView.findViewById(R.id.mapView);
            // An empty BitmapDrawable replaces whatever background the layout gave the render
            // view.
            mMapView.setBackground(new BitmapDrawable());
            mIv_more = itemView.findViewById(R.id.iv_more);
            mTv_map_name = itemView.findViewById(R.id.tv_map_name);
            mTv_create_time = itemView.findViewById(R.id.tv_create_time);
            mLl_map = itemView.findViewById(R.id.ll_map);
        }
    }
}
