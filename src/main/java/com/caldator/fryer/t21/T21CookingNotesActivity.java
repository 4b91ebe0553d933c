/*
 * Lists past cooking records page by page and lets the user start one again on the device. Pages
 * of up to limit records are requested from the presenter with getCookingRecord(offset, limit).
 * Results come back through getRecordSuccess or getRecordFailed, which share offset and totalCount
 * with the refresh and load-more listeners. Device state arrives both as cached data points on
 * each resume and as live maps through the event bus. Both feed freshViewsWithDps, which sets the
 * power and key "102" flags that gate startCooking.
 */
package com.caldator.fryer.t21;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.CheckDevice;
import com.caldator.fryer.R;
import com.caldator.fryer.activity.FryerMyCookbookActivity;
import com.caldator.fryer.activity.FryerSmartCookbookTopActivity;
import com.caldator.fryer.model.T31CookingNotesModel;
import com.caldator.fryer.popup.T31NoClickPopWindow;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T21CookingNotesActivity extends BaseMvpActivity<T31CookingNotesModel, T21CookingNotesView, T21CookingNotesPresenter> implements T21CookingNotesView {

    private RefreshLayout refreshLayout;
    private MaterialHeader header;
    private BallPulseFooter footer;
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and then
     * notified rather than replaced.
     */
    private final List<T21CookRecordsBean.DpsBean> mList = new ArrayList<>();
    private T21CookingNotesAdapter adapter;

    private Titlebar titlebar;
    private LinearLayout noData;
    /**
     * Set from data-point keys "1" and "102"; both stay false until a report carries those keys.
     */
    private boolean deviceIsOff;
    private boolean deviceIsPullOpen;
    /**
     * Set when the user confirms switching the device on, so the toast in freshViewsWithDps
     * appears once on the next live power-on report.
     */
    private boolean isClickTurnOn;


    /**
     * 单次加载最大长度
     */
    private final int limit = 10;
    /**
     * Start index of the last requested page, always moved in steps of limit.
     */
    private int offset = 0;
    /**
     * Total record count from the last successful response, compared with offset to stop load
     * more.
     */
    private int totalCount;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public T21CookingNotesPresenter initPresenter() {
        return new T21CookingNotesPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_cooking_notes;
    }

    @Override
    public void initView() {
        titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        RecyclerView mRecyclerView = findViewById(R.id.t31_my_cook_notes_recyclerview);
        noData = findViewById(R.id.t31_no_data);
        refreshLayout = findViewById(R.id.t31_cookbook_refreshLayout);
        header = findViewById(R.id.t31_cookbook_header);
        footer = findViewById(R.id.t31_cookbook_footer);
        initRefreshLayout();
        adapter = new T21CookingNotesAdapter(this, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Row clicks pass the adapter position straight to startCooking, which indexes mList with
        // it.
        adapter.setClickListener(this::startCooking);
    }

    @Override
    public void initData() {
        // autoRefresh fires the refresh listener, so the first page load also goes through its
        // offset reset.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Device state is read from the cached device bean on every resume, so flags set on
        // another screen are picked up here; isCache keeps this from dismissing a loader,
        // showing a toast or closing screens.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        if (null != deviceBean) {
            freshViewsWithDps(deviceBean.getDps(), true);
            LogUtils.d("dpsMap" + deviceBean.getDps());
        }

    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        footer.setAnimatingColor(getResources().getColor(R.color.lib_fryer_main_color));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        // 刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Reset to 0 so getRecordSuccess clears the list before adding the new first page.
            offset = 0;
            mPresenter.getCookingRecord(offset, limit);
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example with total 20: pages at offsets 0, 10 and 20 are requested, after which 20
            // >= 20 ends load more at once.
            if (offset >= totalCount) {
                this.refreshLayout.finishLoadMore();
                return;
            }
            offset += limit;
            mPresenter.getCookingRecord(offset, limit);
        });
    }

    /**
     * Opens whatever class ActivityReplaceManager.get returns for this one.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T21CookingNotesActivity.class));
        context.startActivity(intent);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> postcard) {
        // Code 264 carries a live data-point map; 263 closes this screen only when its device ID
        // matches CheckDevice.DEVICE_ID; 278 only clears the loading view.
        int code = postcard.getCode();
        LogUtils.d("eventBusParam  code = " + code);
        if (code == 264) {
            Map<String, Object> data = (Map<String, Object>) postcard.getData();
            freshViewsWithDps(data, false);
        } else if (code == 263) {
            SharedEventBean sharedEventBean = (SharedEventBean) postcard.getData();
            if (CheckDevice.DEVICE_ID.equals(sharedEventBean.getDevId())) {
                finish();
            }
        } else if (code == 278) {
            hideTransLoadingView();
        }
    }

    /**
     * Same handling as in T21CookbookDetailsActivity, except that a bad key "102" value is logged
     * and the previous flag is kept.
     */
    private void freshViewsWithDps(Map<String, Object> dpsMap, boolean isCache) {
        if (dpsMap.containsKey("1")) {
            deviceIsOff = !(boolean) dpsMap.get("1");
            if (!deviceIsOff && !isCache) {
                hideTransLoadingView();
                if (isClickTurnOn) {
                    isClickTurnOn = false;
                    ToastUtils.getDefaultMaker().show(getString(R.string.lib_fiyer_t0_a_01_23));
                }
            }
        }
        if (dpsMap.containsKey("102")) {
            // A null or non-boolean value throws in the cast; catching it lets the mode check
            // below still run.
            try {
                deviceIsPullOpen = (boolean) dpsMap.get("102");
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        if (!isCache && dpsMap.containsKey("5")) {
            String mode = (String) dpsMap.get("5");
            if ("appointment".equals(mode) || "cooking".equals(mode) || "warm".equals(mode) || "stop".equals(mode)) {
                hideTransLoadingView();
                // The two cookbook screens are closed first, then this one.
                ActivityManager.getInstance().finishActivity(ActivityReplaceManager.get(ActivityReplaceManager.get(FryerSmartCookbookTopActivity.class)));
                ActivityManager.getInstance().finishActivity(ActivityReplaceManager.get(ActivityReplaceManager.get(FryerMyCookbookActivity.class)));
                finish();
            }
        }
    }

    /**
     * 开始烹饪
     *
     * @param position 列表中item index
     */
    protected void startCooking(int position) {
        // Same gate as the details screen: power first, then key "102"; here the popups are
        // anchored to the title bar.
        if (deviceIsOff) {
            T31NoClickPopWindow window = new T31NoClickPopWindow(this, getString(R.string.lib_fiyer_t0_a_00_34));
            window.show(titlebar);
            window.setPopClickListener(new T31NoClickPopWindow.OnPopClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSure() {
                    isClickTurnOn = true;
                    Map<String, Object> hashMap = new LinkedHashMap<>(1);
                    hashMap.put("1", true);
                    showTransLoadingView();
                    EventBus.getDefault().post(new BaseEvent<>(279, hashMap));
                }
            });
        } else if (deviceIsPullOpen) {
            T31NoClickPopWindow window = new T31NoClickPopWindow(this, getString(R.string.lib_fiyer_t0_a_00_35));
            window.show(titlebar);
            window.setPopClickListener(new T31NoClickPopWindow.OnPopClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSure() {
                    // Read again at confirm time, since a live report may have cleared the flag
                    // while the popup was open.
                    if (deviceIsPullOpen) {
                        ToastUtils.getDefaultMaker().show(getString(R.string.lib_fiyer_t0_a_00_35));
                    } else {
                        Map<String, Object> hashMap = new LinkedHashMap<>(1);
                        hashMap.put("1", true);
                        showTransLoadingView();
                        EventBus.getDefault().post(new BaseEvent<>(275, hashMap));
                    }
                }
            });
        } else {
            showTransLoadingView();
            // The record's own mode, time and temperature are sent as stored, with no delay key
            // and no temperature clamp.
            T21CookRecordsBean.DpsBean mixDpsBean = mList.get(position);
            // Map order is mode "3", time "7", temperature "103", then "2" true.
            Map<String, Object> hashMap = new LinkedHashMap<>(5);
            hashMap.put("3", mixDpsBean.getMode());
            hashMap.put("7", mixDpsBean.getTime());
            hashMap.put("103", mixDpsBean.getTemperature());
            hashMap.put("2", true);
            EventBus.getDefault().post(new BaseEvent<>(279, hashMap));
        }
    }

    @Override
    public void getRecordSuccess(T21CookRecordsBean data) {
        LogUtils.d("CookRecordsBean.size()  " + data.getDps().size());
        // Only a first-page result replaces the list; later pages are appended.
        if (offset == 0) {
            mList.clear();
        }
        totalCount = data.getTotal();
        mList.addAll(data.getDps());
        // The empty state depends on the merged list, so it shows only when nothing is held, e.g.
        // after an empty first page.
        noData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        // Both are finished because either a refresh or a load more may be the request that just
        // returned.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getRecordFailed(String message) {
        // A failed load more gives its page back, so the next attempt asks for it again.
        if (offset >= limit) {
            offset -= limit;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.getDefaultMaker().show(message);
    }


}
