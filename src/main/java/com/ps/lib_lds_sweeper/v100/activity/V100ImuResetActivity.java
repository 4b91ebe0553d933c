/*
 * Runs an IMU calibration and tracks its progress across four ViewFlipper pages. Start or Retry
 * goes ahead only when the last "105" status is idle, dormant or pause, then publishes NewImuCali
 * under code 21024. Replies arrive in onDpUpdate as key "127" strings that the presenter turns
 * into transfer data, and only info type 21024 is read. An "ok" reply starts mCheckStatus, a
 * one-second loop that asks for GetImuCaliStatus. Status replies 1, 2 and 3 select pages 1, 2 and
 * 3, and page 3 is also shown when the loop runs out. One main-thread handler carries both the
 * loop and the loading overlay, and onDestroy clears it.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.v100.model.V100ImuResetModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100ImuResetPresenter;
import com.ps.lib_lds_sweeper.v100.view.V100ImuResetView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class V100ImuResetActivity extends BaseMvpActivity<V100ImuResetModel, V100ImuResetView, V100ImuResetPresenter> implements V100ImuResetView, View.OnClickListener {

    private Titlebar mTitle_bar;
    private ViewFlipper mView_flipper;
    private View mTv_start;
    private ImageView mIv_load;
    private TextView mTv_tip_count;

    /**
     * Set by the cancel branch; once true, a status 3 reply closes the screen instead of switching
     * pages.
     */
    private boolean mIsFinish;
    /**
     * Tracks onResume/onPause so the overlay is started and ended only while the screen is in
     * front.
     */
    private boolean mIsResume;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Gson mGson = new Gson();
    /**
     * Counts loop ticks; reset to 0 when a calibration is requested and when a status 1 reply
     * first moves to page 1.
     */
    private int mGetStatusCount;
    public Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public V100ImuResetPresenter initPresenter() {
        return new V100ImuResetPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_imu_reset;
    }

    // ticks once per second: queries the status every other tick and gives up after 30 ticks
    private Runnable mCheckStatus = new Runnable() {
        @Override
        public void run() {
            // Worked through: tick 0 queries and shows 29, tick 1 only counts, and so on. The tick
            // entering with 30 queries, raises it to 31, gets -1 and shows page 3. That is 31
            // ticks, about 30 seconds, with queries on even counts and the countdown going from 29
            // to 0.
            if (mGetStatusCount % 2 == 0) {
                getImuStatus();
            }
            // onDestroy nulls mHandler, so a run after that stops re-posting itself.
            if (mHandler != null) {
                mGetStatusCount++;
                int count = 30 - mGetStatusCount;
                if (count < 0) {
                    switchView(3);
                    return;
                }
                String format = String.format(getString(R.string.lib_lds_sweeper_t4_a_17_04), count);
                mTv_tip_count.setText(format);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(V100ImuResetActivity.class)));
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mView_flipper = findViewById(R.id.view_flipper);
        mTv_start = findViewById(R.id.tv_start);
        mIv_load = findViewById(R.id.iv_load);
        mTv_tip_count = findViewById(R.id.tv_tip_count);
        View viewById = findViewById(R.id.tv_cancel);
        if (viewById != null) {
            viewById.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_retry).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTv_start.setOnClickListener(this);
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // Asking once the device is ready lets a calibration already in progress show up: a status
        // 1 reply on page 0 moves straight to page 1.
        getImuStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpsMap) {
        if (dpsMap == null) {
            return;
        }
        mRobotInfo.putAll(dpsMap);
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            switch (entry.getKey()) {
                case "127":
                    // The value is cast to String, and empty strings or ones the presenter cannot
                    // convert are skipped.
                    String data = (String) entry.getValue();
                    if (TextUtils.isEmpty(data)) {
                        continue;
                    }
                    TyTransferData transData = mPresenter.toTyTransferData(data);
                    if (transData == null) {
                        continue;
                    }
                    if (transData.getInfoType() != 21024) {
                        continue;
                    }
                    String str = transData.getData().toString();
                    Map<String, Object> infoMap = JSON.parseObject(str, Map.class);
                    if (infoMap == null) {
                        continue;
                    }
                    for (Map.Entry<String, Object> info : infoMap.entrySet()) {
                        switch (info.getKey()) {
                            case "NewImuCali":
                                // Start replies count only on page 0 or 3, before a calibration is
                                // running. "ok" begins polling, and anything else hides the
                                // overlay and shows page 3.
                                if (getDisplayedChild() != 0 && getDisplayedChild() != 3) {
                                    continue;
                                }
                                if (TextUtils.equals(info.getValue().toString(), "ok")) {
                                    startCheckStatus();
                                } else {
                                    hideLoadingView();
                                    switchView(3);
                                }
                                break;
                            case "GetImuCaliStatus":
                                // Status is read from the map's "Status" key, not this entry's
                                // value, and parsed through Double so a number such as 1.0 still
                                // becomes 1.
                                int status = Double.valueOf(infoMap.get("Status").toString()).intValue();
                                if (mIsFinish) {
                                    if (status == 3) {
                                        finish();
                                        return;
                                    }
                                }
                                // On page 0 or 3 only status 1 matters; it resets the counter and
                                // moves to page 1, which starts polling. The page 1 block below
                                // then sees status 1 again, and switchView ignores it as the page
                                // already shown.
                                if (getDisplayedChild() == 0 || getDisplayedChild() == 3) {
                                    if (status == 1) {
                                        mGetStatusCount = 0;
                                        switchView(1);
                                    }
                                }
                                if (getDisplayedChild() == 1) {
                                    switch (status) {
                                        case 1:
                                            switchView(1);
                                            break;
                                        case 2:
                                            switchView(2);
                                            break;
                                        case 3:
                                            switchView(3);
                                            break;
                                    }
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }

    private void switchView(int position) {
        // Returning on the current page keeps repeated status 1 replies from restarting the loop
        // or reloading the animation.
        if (getDisplayedChild() == position) {
            return;
        }
        mView_flipper.setDisplayedChild(position);
        // Page 1 hides the overlay, plays the GIF without disk caching and restarts polling. Every
        // other page shows the still image and stops polling.
        if (position == 1) {
            hideLoadingView();
            Glide.with(this).asGif().load(R.drawable.svg_v100_imu_1)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mIv_load);
            startCheckStatus();
        } else {
            mIv_load.setImageResource(R.drawable.svg_v100_imu_1);
            stopCheckStatus();
        }
    }

    private void startCheckStatus() {
        // Removing first keeps at most one mCheckStatus pending; the first tick follows after 10
        // ms.
        stopCheckStatus();
        mHandler.postDelayed(mCheckStatus, 10);
    }

    private void stopCheckStatus() {
        mHandler.removeCallbacks(mCheckStatus);
    }

    private void getImuStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", "GetImuCaliStatus");
        mPresenter.publishDps(21024, map);
    }

    private int getDisplayedChild() {
        return mView_flipper.getDisplayedChild();
    }

    public boolean isResume() {
        return mIsResume;
    }

    @Override
    public void showLoadingView() {
        if (isResume()) {
            CommRawReceive.startPost(V100ImuResetActivity.this, mHandler);
        }
    }

    @Override
    public void hideLoadingView() {
        if (isResume()) {
            CommRawReceive.endPost(mHandler);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes every pending callback, including the polling loop, then nulls the handler
            // so a running tick cannot re-post.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start || id == R.id.tv_retry) {
            // A missing "105" value gets the same toast as a status that does not allow starting.
            if (!mRobotInfo.containsKey("105")) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_17_10);
                return;
            }
            String status = mRobotInfo.get("105").toString();
            boolean isStart = false;
            switch (status) {
                case "idle":
                case "dormant":
                case "pause":
                    isStart = true;
                    break;
            }
            if (!isStart) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_17_10);
                return;
            }
            // The overlay stays up until a NewImuCali reply hides it or a status 1 reply moves to
            // page 1. Value 0 requests a start, while the cancel branch sends value 1 as a raw
            // message.
            showLoadingView();
            Map<String, Object> map = new HashMap<>();
            map.put("cmd", "NewImuCali");
            map.put("value", 0);
            mPresenter.publishDps(21024, map);
            mGetStatusCount = 0;
        } else if (id == R.id.tv_cancel) {
            mIsFinish = true;
            Map<String, Object> tempMap = new HashMap<>();
            tempMap.put("cmd", "NewImuCali");
            tempMap.put("value", 1);
            mPresenter.publishDps(21024, tempMap,true);
        } else if (id == R.id.tv_back) {
            finish();
        }
    }
}
