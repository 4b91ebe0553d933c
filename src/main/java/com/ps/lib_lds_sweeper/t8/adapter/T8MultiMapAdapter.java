/*
 * Lists saved sweeper maps in a RecyclerView, one row per MultiMapListBean, and shows the map
 * currently in use differently from stored cloud maps. onBindViewHolder draws each row's map
 * preview, name and creation time, and picks the ViewFlipper page that matches the row's state. It
 * also wires buttons that open detail screens or show rename and confirmation dialogs. User
 * actions go to the T8MultiMapInterface supplied through setMultiMapInterface. The save, reset and
 * use buttons call it directly, so it must be set before those rows are clicked.
 */
package com.ps.lib_lds_sweeper.t8.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t8.activity.T8MultiMapDetailActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8MultiMapDetailYunduanActivity;
import com.ps.lib_lds_sweeper.t8.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t8.ui.T8EditMapNameDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class T8MultiMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used when the device is on a 24-hour clock. The second pattern adds an AM/PM marker and uses
     * the US locale, so that marker is always formatted with US symbols.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss aa", Locale.US);
    protected boolean mIsAutoUploadMap;
    public Context mContext;
    public List<MultiMapListBean> mData;
    /**
     * Holds the most recently opened reset-map confirmation dialog so that its own cancel and
     * confirm buttons can dismiss it. Opening another dialog replaces this reference.
     */
    private CustomDialog mCustomDialog;
    protected T8MultiMapInterface multiMapInterface;

    public T8MultiMapAdapter(Context mContext, List<MultiMapListBean> data) {
        this.mContext = mContext;
        this.mData = data;
    }

    public void setMultiMapInterface(T8MultiMapInterface multiMapInterface) {
        this.multiMapInterface = multiMapInterface;
    }

    public void setIsAutoUploadMap(boolean isAutoUploadMap) {
        mIsAutoUploadMap = isAutoUploadMap;
    }

    /**
     * Only swaps the list reference. The caller must notify the adapter before the rows refresh.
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
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lds_t8_multi_map, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        MultiMapListBean multiMapListBean = mData.get(position);
        // The tag records which bean this holder currently shows, and the load listener below
        // compares against it.
        myViewHolder.itemView.setTag(multiMapListBean);
        // The in-use map draws mCurrMapBean when present and uses a fixed label instead of a file
        // name, so nothing is loaded for it.
        if (multiMapListBean.mIsUsed) {//当前使用地图
            if (multiMapListBean.mCurrMapBean != null) {
                myViewHolder.mMapView.drawMap(multiMapListBean.mCurrMapBean);
            }
            myViewHolder.mTv_map_name.setText(R.string.lib_lds_sweeper_t8_a_06_24);
        } else {
            // Stored maps load their render data lazily. The first bind starts loadMap and draws
            // when it succeeds, and later binds draw the cached mT6MapBean directly.
            if (multiMapListBean.mT6MapBean == null) {
                // The listener captures this holder, so a load that finishes after the holder has
                // been rebound to another map is skipped by comparing with the bean in the holder's tag.
                multiMapListBean.setOnLoadMapListener(new MultiMapListBean.OnLoadMapListener() {
                    @Override
                    public void onLoadSuccess(MultiMapListBean multiMapListBean) {
                        if (myViewHolder.itemView.getTag() == multiMapListBean) {
                            myViewHolder.mMapView.drawMap(multiMapListBean.mT6MapBean);
                        }
                    }
                });
                Log.d("ldsjlfsd", "map id:" + multiMapListBean.getMapIdForRobot());
                multiMapListBean.loadMap();
            } else {
                myViewHolder.mMapView.drawMap(multiMapListBean.mT6MapBean);
            }
            myViewHolder.mTv_map_name.setText(multiMapListBean.mSweeperHistoryBean.getFileName());
        }
        // getTime is treated as seconds since the epoch and scaled to milliseconds, so 90 becomes
        // 90000 ms.
        Date date = new Date(Long.valueOf(multiMapListBean.mSweeperHistoryBean.getTime()) * 1000);
        String time = A900Utlis.is24HourClock() ? mSimpleDateFormat.format(date) : mSimpleDateFormat1.format(date);
        myViewHolder.mTv_create_time.setText(time);
        // Shows flipper page 1 for the map in use and page 0 for any other map.
        myViewHolder.mView_flipper.setDisplayedChild(multiMapListBean.mIsUsed ? 1 : 0);
        // Tapping the preview of the in-use map opens the current-map detail screen. Any other map
        // opens the cloud detail screen with its robot map id, file and bucket.
        myViewHolder.mLl_map.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (multiMapListBean.mIsUsed) {
                T8MultiMapDetailActivity.skip(mContext);
            } else {
                T8MultiMapDetailYunduanActivity.skip(mContext, multiMapListBean.getMapIdForRobot(),
                        multiMapListBean.mSweeperHistoryBean.getFile(), multiMapListBean.mSweeperHistoryBean.getBucket());
            }
        });
        // Only stored maps can be renamed. The dialog receives the interface together with the
        // record id and the current file name.
        myViewHolder.mIv_edit.setVisibility(multiMapListBean.mIsUsed ? View.GONE : View.VISIBLE);
        myViewHolder.mIv_edit.setOnClickListener(view -> {
            T8EditMapNameDialog editMapNameDialog = new T8EditMapNameDialog(mContext, multiMapInterface, multiMapListBean.mSweeperHistoryBean.getId(), multiMapListBean.mSweeperHistoryBean.getFileName());
            editMapNameDialog.show();
        });
        myViewHolder.mTv_save_main_map.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            multiMapInterface.saveMap();
        });
        myViewHolder.mTv_delete_main_map.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Reset asks for confirmation first. Confirm calls resetMap and then dismisses the
            // dialog, while cancel only dismisses it.
            mCustomDialog = CustomDialog.show(mContext, R.layout.dialog_lds_t8_reset_map_tip, view1 -> {
                TextView title = view1.findViewById(R.id.title);
                title.setText(R.string.lib_lds_sweeper_t8_a_06_25);
                view1.findViewById(R.id.bt_cance).setOnClickListener(view2 -> {
                    mCustomDialog.doDismiss();
                });
                view1.findViewById(R.id.bt_confirm).setOnClickListener(view2 -> {
                    multiMapInterface.resetMap();
                    mCustomDialog.doDismiss();
                });
            });
        });
        myViewHolder.mTv_delete_cloud_map.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Deleting a cloud map also needs confirmation. The record id reaches deleteMap only
            // on confirm and only when an interface is set, and cancel does nothing.
            DialogUtil.showDialogStyle2(mContext, true, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    if (multiMapInterface != null) {
                        multiMapInterface.deleteMap(multiMapListBean.mSweeperHistoryBean.getId());
                    }
                }

                @Override
                public void cancel() {

                }
            }, mContext.getString(R.string.lib_lds_sweeper_t8_a_06_06), mContext.getString(R.string.lib_lds_sweeper_t8_a_01_32), mContext.getString(R.string.lib_lds_sweeper_t8_a_01_33));
        });
        myViewHolder.mTv_use_map.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Passes the whole bean, so the receiver gets the map's id and history record in one
            // call.
            multiMapInterface.downMap(multiMapListBean);
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIv_edit;
        public TextView mTv_map_name;
        public TextView mTv_create_time, mTv_save_main_map, mTv_delete_main_map, mTv_delete_cloud_map, mTv_use_map;
        public View mLl_map;
        public ViewFlipper mView_flipper;
        public T6MapRenderView mMapView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mIv_edit = itemView.findViewById(R.id.iv_edit);
            mMapView = itemView.findViewById(R.id.mapView);
            // Gives the render view an empty bitmap drawable as its background.
            mMapView.setBackground(new BitmapDrawable());
            mTv_map_name = itemView.findViewById(R.id.tv_map_name);
            mTv_create_time = itemView.findViewById(R.id.tv_create_time);
            mLl_map = itemView.findViewById(R.id.ll_map);
            mTv_delete_main_map = itemView.findViewById(R.id.tv_delete_main_map);
            mTv_save_main_map = itemView.findViewById(R.id.tv_save_main_map);
            mTv_delete_cloud_map = itemView.findViewById(R.id.tv_delete_cloud_map);
            mTv_use_map = itemView.findViewById(R.id.tv_use_map);
            mView_flipper = itemView.findViewById(R.id.view_flipper);
        }
    }
}
