/*
 * Shows a list of saved sweeper maps, one row per MultiMapListBean, and turns row taps into calls
 * on a T7MultiMapInterface or into opening a detail screen. A row whose bean is marked used draws
 * the bean's current map under a fixed name string and hides the rename button. Every other row
 * loads its map lazily and shows the stored file name. The caller supplies the list and the
 * interface. Rows read the list only when they are bound, so replacing it with setData takes
 * effect on the next bind.
 */
package com.ps.lib_lds_sweeper.t7.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.t7.activity.T7MultiMapDetailActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7MultiMapDetailYunduanActivity;
import com.ps.lib_lds_sweeper.t7.bean.MultiMapListBean;
import com.ps.lib_lds_sweeper.t7.ui.T7EditMapNameDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class T7MultiMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;
    public List<MultiMapListBean> mData;
    /**
     * Holds the reset confirmation dialog shown last, so that its cancel and confirm buttons can
     * dismiss it; each reset tap replaces it.
     */
    private CustomDialog mCustomDialog;

    /**
     * Both formatters render the row's creation time. The 24-hour one uses the default locale,
     * while the 12-hour one is pinned to Locale.US so that the aa marker comes out as AM or PM.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//24小时
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss aa", Locale.US);//12小时

    protected boolean mIsAutoUploadMap;  // 是否自动上传地图

    /**
     * Receives the save, reset, delete, use and rename actions. The save, reset and use buttons
     * call it without a null check, so it must be set before rows can be tapped.
     */
    protected T7MultiMapInterface multiMapInterface;

    public T7MultiMapAdapter(Context context, List<MultiMapListBean> list) {
        mContext = context;
        mData = list;
    }

    public void setMultiMapInterface(T7MultiMapInterface multiMapInterface) {
        this.multiMapInterface = multiMapInterface;
    }

    public void setIsAutoUploadMap(boolean isAutoUploadMap) {
        this.mIsAutoUploadMap = isAutoUploadMap;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter for the rows to change.
     */
    public void setData(List<MultiMapListBean> list) {
        mData = list;
    }

    public List<MultiMapListBean> getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_lds_t7_multi_map, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        MultiMapListBean multiMapListBean = mData.get(position);
        // A used row draws mCurrMapBean only when present, and shows a fixed string in place of a
        // file name.
        if (multiMapListBean.mIsUsed) {
            if (multiMapListBean.mCurrMapBean != null)
                myViewHolder.mMapView.drawMap(multiMapListBean.mCurrMapBean);
            myViewHolder.mTv_map_name.setText(R.string.lib_lds_sweeper_t7_a_06_24);
        } else {
            // mT6MapBean stays null until a load finishes, so each bind before then registers the
            // listener again and starts another loadMap. The listener is set first so that it is
            // in place when the load reports back.
            if (multiMapListBean.mT6MapBean == null) {
                multiMapListBean.setOnLoadMapListener(new MultiMapListBean.OnLoadMapListener() {
                    @Override
                    public void onLoadSuccess(MultiMapListBean multiMapListBean) {
                        // Draws only while the holder still shows the loaded bean, so a recycled
                        // holder does not get a stale map.
                        int boundPosition = myViewHolder.getAdapterPosition();
                        if (boundPosition != RecyclerView.NO_POSITION && mData != null
                                && boundPosition < mData.size() && mData.get(boundPosition) == multiMapListBean) {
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
        // getTime is in seconds and is multiplied by the long 1000L, so 90 becomes 90000 ms
        // without int overflow.
        Date date = new Date(multiMapListBean.mSweeperHistoryBean.getTime() * 1000L);
        String createTime = "";
        if (A900Utlis.is24HourClock()) {
            createTime = mSimpleDateFormat.format(date);
        } else {
            createTime = mSimpleDateFormat1.format(date);
        }
        myViewHolder.mTv_create_time.setText(createTime);
        // The flipper shows child 1 for the used map and child 0 for every other row; a reused
        // holder switches between them on rebind.
        myViewHolder.mView_flipper.setDisplayedChild(multiMapListBean.mIsUsed ? 1 : 0);
        // A used row opens the plain detail screen. Any other row passes its robot map id, file
        // and bucket to the cloud detail screen. Fast repeat taps are dropped.
        myViewHolder.mLl_map.setOnClickListener(v -> {
            if (ClickUtils.isFastClick())
                return;
            if (multiMapListBean.mIsUsed)
                T7MultiMapDetailActivity.skip(mContext);
            else
                T7MultiMapDetailYunduanActivity.skip(mContext, multiMapListBean.getMapIdForRobot(),
                        multiMapListBean.mSweeperHistoryBean.getFile(), multiMapListBean.mSweeperHistoryBean.getBucket());
        });

        // Renaming is offered only for maps not in use; the dialog gets the interface plus the
        // record's id and current name.
        myViewHolder.mIv_edit.setVisibility(multiMapListBean.mIsUsed ? View.GONE : View.VISIBLE);
        myViewHolder.mIv_edit.setOnClickListener(v -> new T7EditMapNameDialog(mContext, multiMapInterface, multiMapListBean.mSweeperHistoryBean.getId(), multiMapListBean.mSweeperHistoryBean.getFileName()).show());

        // 保存地图
        myViewHolder.mTv_save_main_map.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            multiMapInterface.saveMap();
        });
        // 重置地图
        myViewHolder.mTv_delete_main_map.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The confirm button calls resetMap and then dismisses; cancel only dismisses.
            mCustomDialog = CustomDialog.show(mContext, R.layout.dialog_lds_t7_reset_map_tip, v1 -> {
                TextView title = (TextView) v1.findViewById(R.id.title);
                title.setText(R.string.lib_lds_sweeper_t7_a_06_25);
                v1.findViewById(R.id.bt_cance).setOnClickListener(v2 -> mCustomDialog.doDismiss());
                v1.findViewById(R.id.bt_confirm).setOnClickListener(v2 -> {
                    multiMapInterface.resetMap();
                    mCustomDialog.doDismiss();
                });
            });
        });
        // 删除已保存的地图
        myViewHolder.mTv_delete_cloud_map.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Only confirm acts, and it skips the delete when no interface is set. The three
            // strings are passed in as the dialog's text.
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
            }, mContext.getString(R.string.lib_lds_sweeper_t7_a_06_06), mContext.getString(R.string.lib_lds_sweeper_t7_a_01_32), mContext.getString(R.string.lib_lds_sweeper_t7_a_01_33));
        });
        // 使用地图
        myViewHolder.mTv_use_map.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            multiMapInterface.downMap(multiMapListBean);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }


    /**
     * Looks up every row view once, and gives the map view an empty BitmapDrawable background.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ViewFlipper mView_flipper;
        public ImageView mIv_edit;
        public T6MapRenderView mMapView;
        public TextView mTv_map_name, mTv_create_time, mTv_delete_main_map, mTv_save_main_map, mTv_delete_cloud_map, mTv_use_map;
        public View mLl_map;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIv_edit = (ImageView) itemView.findViewById(R.id.iv_edit);
            mMapView = itemView.findViewById(R.id.mapView);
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
