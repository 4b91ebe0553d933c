/*
 * Shows the user's collected cleaning-record maps as a list, one row per
 * A900CleanRecordCollectBean, with name, creation time and a rendered map preview. Binding a row
 * tags the row view with its bean, draws any map data already loaded, registers a load listener on
 * the bean and then asks the bean to load its map, so the preview fills in when the download
 * finishes. Rename, un-collect and use-map actions are only forwarded to the onItemCallBack owner;
 * the adapter never edits the list itself. Tapping the map opens the detail screen with the record
 * serialized as JSON.
 */
package com.ps.lib_lds_sweeper.a900.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.activity.A900CleanRecordDetailEzActivity;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.a900.ui.A900EditMapNameDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class A900CleanRecordCollectAdapter extends RecyclerView.Adapter<A900CleanRecordCollectAdapter.ViewHolder> {
    private List<A900CleanRecordCollectBean> mList;
    private final Activity mContext;
    private onItemCallBack mOnItemCallBack;
    /**
     * One formatter shared by all rows, pattern yyyy/MM/dd HH:mm:ss in the device's default time
     * zone; createTime is read as epoch milliseconds.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(("yyyy/MM/dd HH:mm:ss"));

    public A900CleanRecordCollectAdapter(Activity context, List<A900CleanRecordCollectBean> lists) {
        mContext = context;
        this.mList = lists;
    }

    public void setList(List<A900CleanRecordCollectBean> mList) {
        this.mList = mList;
    }

    public List<A900CleanRecordCollectBean> getList() {
        return mList;
    }

    public void setOnItemCallBack(onItemCallBack onItemCallBack) {
        mOnItemCallBack = onItemCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item layout's own root layout params are not applied
        // by this call.
        return new ViewHolder(View.inflate(mContext, R.layout.item_a900_clear_record_collect, null));
    }

    @Override
    public void onBindViewHolder(A900CleanRecordCollectAdapter.ViewHolder viewHolder, int i) {
        A900CleanRecordCollectBean bean = mList.get(i);
        // The tag, stored under the R.id.mapView key, records which bean this recycled holder
        // currently shows; both load callbacks compare against it before touching the views.
        viewHolder.itemView.setTag(R.id.mapView, bean);
        viewHolder.ll_map_name.setText(bean.getMapName());
        String createTime = mSimpleDateFormat.format(new Date(bean.getCreateTime()));
        viewHolder.tv_create_time.setText(createTime);
        // Reset first because the holder may still show the placeholder from a previous record; it
        // is made visible again below only for a failed load.
        viewHolder.iv_no_map.setVisibility(View.GONE);
        viewHolder.iv_edit.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // A record whose map failed to load cannot be renamed or used; the user gets a toast
            // instead.
            if (bean.mIsLoadFail) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_02_88);
                return;
            }

            // The dialog hands back the new name, and both the old bean and that name go to the
            // owner, which is expected to persist it and refresh the list.
            new A900EditMapNameDialog(mContext, bean, (editMapNameBean) -> {
                if (mOnItemCallBack != null) {
                    mOnItemCallBack.rename(bean, editMapNameBean);
                }
            }).show();
        });
        viewHolder.iv_collect.setOnClickListener(view -> {
            if (mOnItemCallBack != null) {
                mOnItemCallBack.removeCollect(bean);
            }
        });
        viewHolder.tv_use.setOnClickListener(view -> {
            if (bean.mIsLoadFail) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_02_88);
                return;
            }
            if (mOnItemCallBack != null) {
                mOnItemCallBack.useMap(bean);
            }
        });
        // For a failed record the preview is skipped and no listener is set; the loadMap call
        // below then returns at once because the fail flag is set.
        if (bean.mIsLoadFail) {
            viewHolder.iv_no_map.setVisibility(View.VISIBLE);
        } else {
            // Data loaded earlier is drawn straight away; otherwise drawMap(null) is called so a
            // recycled view does not keep showing the previous record's map.
            if (bean.mTyTransferData20004 != null) {
                viewHolder.mMapView.setScreenOrMapRatio(0);
                viewHolder.mMapView.drawMap(bean.mTyTransferData20004);
                List<AreaTransferData> area = bean.mTyTransferData20004.getArea();
                if (area != null && !area.isEmpty()) {
                    viewHolder.mMapView.createOldArea(area);
                }
            } else {
                viewHolder.mMapView.setScreenOrMapRatio(0);
                viewHolder.mMapView.drawMap(null);
            }
            // Each bind replaces the bean's single listener, so only the most recently bound
            // holder for this bean receives the result.
            bean.setOnLoadMapListener(new A900CleanRecordCollectBean.OnLoadMapListener() {
                @Override
                public void onLoadSuccess(A900CleanRecordCollectBean bean1) {
                    // Holders are recycled, so the bound-record check keeps a late result from
                    // drawing onto a row now showing another record.
                    if (viewHolder.itemView.getTag(R.id.mapView) == bean1) {
                        viewHolder.mMapView.setScreenOrMapRatio(0);
                        viewHolder.mMapView.drawMap(bean1.mTyTransferData20004);
                        List<AreaTransferData> area = bean1.mTyTransferData20004.getArea();
                        if (area != null && !area.isEmpty()) {
                            viewHolder.mMapView.createOldArea(area);
                        }
                    }
                }

                @Override
                public void onLoadFail(A900CleanRecordCollectBean bean1) {
                    if (viewHolder.itemView.getTag(R.id.mapView) == bean1) {
                        // The failure path posts to the main looper so the visibility change runs
                        // on the UI thread whatever thread the callback arrives on.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            viewHolder.iv_no_map.setVisibility(View.VISIBLE);
                        });
                    }
                }
            });
        }
        // Called on every bind; the bean's flags turn it into a no-op once a request has started
        // or finished, so scrolling does not refetch.
        bean.loadMap();
        viewHolder.ll_map.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (bean.mIsLoadFail) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_02_88);
                return;
            }

            // getM7HistoryBean needs mapFiles, or it throws.
            String jsonObject = JSON.toJSONString(bean.getM7HistoryBean());
            A900CleanRecordDetailEzActivity.skip(mContext, jsonObject);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Despite its name, this field holds the tv_map_name text view.
         */
        TextView ll_map_name;
        TextView tv_create_time;
        TextView tv_use;
        A900MapRenderView mMapView;
        View iv_collect;
        View iv_edit;
        View ll_map;
        View iv_no_map;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_map_name = itemView.findViewById(R.id.tv_map_name);
            tv_create_time = itemView.findViewById(R.id.tv_create_time);
            tv_use = itemView.findViewById(R.id.tv_use);
            mMapView = itemView.findViewById(R.id.mapView);
            iv_collect = itemView.findViewById(R.id.iv_collect);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            ll_map = itemView.findViewById(R.id.ll_map);
            iv_no_map = itemView.findViewById(R.id.iv_no_map);
        }
    }

    /**
     * Row actions are delegated here; each call is skipped when no callback is set.
     */
    public interface onItemCallBack {
        void removeCollect(A900CleanRecordCollectBean bean);

        void rename(A900CleanRecordCollectBean bean, String newMapName);

        void useMap(A900CleanRecordCollectBean bean);
    }
}
