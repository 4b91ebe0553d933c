/*
 * Shows one past cleaning record of an A900 sweeper: its map, cleaned area, duration and start
 * time, with controls to mark it as a favourite or to send its map back to the robot. The record
 * arrives as a JSON string extra, and its map comes either from A900CleanRecordMapCache or from
 * the presenter, which hands it to resultMapSucceed. The "use" action publishes a command 21025
 * over the device's raw data point, and the robot's reply comes back through EventBus to
 * onEventMainThread. Favourite changes set mIsResultOk, so returnData reports RESULT_OK to the
 * caller only after a favourite was added or removed.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.TyTransferData20004;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordMapCache;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataBaseSendBean;
import com.ps.lib_lds_sweeper.a900.model.A900CleanMapFileModel;
import com.ps.lib_lds_sweeper.a900.presenter.A900CleanMapFilePresenter;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.EventBusUtils;
import com.ps.lib_lds_sweeper.a900.view.A900MapFileView;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class A900CleanRecordDetailEzActivity extends BaseMvpActivity<A900CleanMapFileModel, A900MapFileView, A900CleanMapFilePresenter> implements A900MapFileView, View.OnClickListener {


    A900MapRenderView mapDrawView;
    private TextView mTv_use;
    private TextView mClean_area;
    private TextView mClean_time;
    private TextView mClean_times;
    private M7HistoryBean historyBean;
    private View mIv_collect;

    /**
     * Stays null until a map has been loaded; the "use" button does nothing while it is null,
     * because the command needs the map's area data.
     */
    private TyTransferData20004 mData20004;
    private View mLl_info;
    private TextView mTv_clean_area_unit;
    private TextView mClean_times_unit;
    private TextView mTv_title;
    String historyBeanStr;
    /**
     * Set to true as soon as the user confirms adding or removing a favourite, before the server
     * answers, and read only by returnData.
     */
    private boolean mIsResultOk;
    /**
     * "HH" gives 24-hour time, while the second format's "hh" gives 12-hour time, which is shown
     * next to a separate AM/PM label.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("hh:mm");

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            historyBeanStr = intent.getStringExtra("historyBeanStr");
        }
        mapDrawView = findViewById(R.id.mapDrawView);
        mTv_use = findViewById(R.id.tv_use);
        mClean_area = findViewById(R.id.clean_area);
        mClean_time = findViewById(R.id.clean_time);
        mClean_times = findViewById(R.id.clean_times);
        mLl_info = findViewById(R.id.ll_info);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);
        mClean_times_unit = findViewById(R.id.clean_times_unit);
        mTv_title = findViewById(R.id.tv_title);
        historyBean = JSON.parseObject(historyBeanStr, M7HistoryBean.class);

        showLoadingView();
        mIv_collect = findViewById(R.id.iv_collect);
        mIv_collect.setVisibility(View.GONE);
        mIv_collect.setSelected(historyBean.getRecordCollectId() > 0);
        // The cache is keyed by the record's extend value, so reopening the same record draws the
        // map at once without another download.
        TyTransferData20004 e = A900CleanRecordMapCache.get(historyBean.getExtend());
        if (e != null) {
            resultMapSucceed(e);
        } else {
            // The loading view shown above stays up until resultMapSucceed or resultMapFile hides
            // it.
            mPresenter.loadHistoryData(historyBean);
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_clear_record_detail_a900_ez;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }


    @Override
    public void initData() {
        findViewById(R.id.m7_clean_back).setOnClickListener(v -> {

            returnData();
        });
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mIv_collect.setOnClickListener(this);
        mTv_use.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) return;
            // Ignores taps until the map has loaded, because mData20004 supplies the area list for
            // the command.
            if (mData20004 == null) return;
            DialogUtil.showDialogStyle2(this, true, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    String file_use = historyBean.getFile_use();
                    String bucket_use = historyBean.getBucket_use();
                    String cloudFileUrl = mPresenter.getCloudFileUrl(bucket_use, file_use);

                    //下载图层地图文件
                    String[] split = historyBean.getExtend_use().split("_");
                    Map<String, Object> map = new HashMap<>();
                    map.put("downUrl", cloudFileUrl); //文件下载链接
                    map.put("md5", split[split.length - 1].replace(".bkmap", "")); //文件md5
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("area", mData20004.getArea());//地图一帧数据id
                    map1.put("mapRotation", 0);//地图里面地图顺时针旋转角度，默认为0
                    map.put("extern", map1);

                    showLoadingView(getString(R.string.lib_lds_sweeper_t3_a_00_76));


                    //创建传输类
                    TyTransferDataBaseSendBean sendBean = mPresenter.createTyTransferDataBaseSendBean(21025, map);
                    Map<String, Object> params = new HashMap<>();
                    params.put(mPresenter.getRawPort(), A900Utlis.sendTransferData(sendBean));
                    // Success here only means the data point was published; the robot's verdict
                    // arrives later as the 21025 event, so the loading view stays up until then.
                    mPresenter.publishDps(params, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            long recordCollectId = historyBean.getRecordCollectId();
                            // Records that are not favourites have no collect id to report, so
                            // only ones with an id above 0 are counted.
                            if (recordCollectId > 0) mPresenter.reportCount(recordCollectId);
                        }

                        @Override
                        public void onError(String s, String s1) {
                            // Hides the loading view and shows the error text as a toast.
                            resultMapFile(s1);
                        }
                    });

                }


                @Override
                public void cancel() {
                }
            }, getResources().getString(R.string.lib_lds_sweeper_t3_a_00_42),
                    getResources().getString(R.string.lib_lds_sweeper_t3_a_00_28),
                    getResources().getString(R.string.lib_lds_sweeper_t3_a_00_29));
        });
    }

    private void returnData() {
        // RESULT_OK tells the caller that a favourite was added or removed, so it can reload its
        // list.
        setResult(mIsResultOk ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnData();
    }


    @Override
    public A900CleanMapFilePresenter initPresenter() {
        return new A900CleanMapFilePresenter(this);
    }

    @Override
    public void resultMapFile(String error) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(error);
    }

    @Override
    public void resultMapSucceed(TyTransferData20004 data20004) {
        mData20004 = data20004;
        // Stores the map under the record's extend key, so a map that was just downloaded is
        // reused the next time this record opens.
        A900CleanRecordMapCache.put(historyBean.getExtend(), mData20004);
        // The view updates run in runOnUiThread, so this callback works whether the presenter
        // calls it from the main thread or a worker thread.
        runOnUiThread(() -> {
            // Without a bucket for the map file there is nothing to send to the robot, so both
            // "use" and the favourite icon stay hidden.
            if (TextUtils.isEmpty(historyBean.getBucket_use())) {
                mTv_use.setVisibility(View.GONE);
                mIv_collect.setVisibility(View.GONE);
            } else {
                mTv_use.setVisibility(View.VISIBLE);
                mIv_collect.setVisibility(View.VISIBLE);
            }
            // An id of 0 hides the area, duration and time block and uses the other title.
            if (historyBean.getId() != 0) {
                mLl_info.setVisibility(View.VISIBLE);
                mTv_title.setText(R.string.lib_lds_sweeper_t3_a_00_25);
                String sweepArea = String.valueOf(AreaUtil.getAreaValue(data20004.getSweep()));
                mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
                mClean_area.setText(sweepArea);
                // Integer division turns seconds into whole minutes, e.g. 125 gives 2.
                mClean_time.setText(String.valueOf(data20004.getCleanTime() / 60));
                // The record time is in seconds; multiplying by 1000L makes it milliseconds in
                // long arithmetic.
                Date date = new Date(historyBean.getTime() * 1000L);
                mClean_times.setText(mSimpleDateFormat.format(date));
                if (A900Utlis.is24HourClock()) {
                    mClean_times.setText(mSimpleDateFormat.format(date));
                    mClean_times_unit.setVisibility(View.GONE);
                } else {
                    mClean_times_unit.setVisibility(View.VISIBLE);
                    // In 12-hour mode 14:05 shows as "02:05" with the AM/PM text in its own label.
                    mClean_times_unit.setText(A900Utlis.getAmOrPm(date));
                    mClean_times.setText(mSimpleDateFormat1.format(date));
                }
            } else {
                mLl_info.setVisibility(View.GONE);
                mTv_title.setText(R.string.lib_lds_sweeper_t3_a_02_96);
            }

            mapDrawView.drawMap(data20004);
            mapDrawView.createOldArea(data20004.getArea());
            mapDrawView.setPointsAll(data20004.getPosArray());
            hideLoadingView();
        });
    }

    @Override
    public void onRemoveCollectSucceed() {
        // -1 marks the record as not a favourite, which clears the icon's selected state through
        // the test below.
        historyBean.setRecordCollectId(-1);
        mIv_collect.setSelected(historyBean.getRecordCollectId() > 0);
    }

    @Override
    public void onRemoveCollectFail(String errmsg) {
        ToastUtils.getDefaultMaker().show(errmsg);
    }

    @Override
    public void onAddCollectSucceed(A900CleanRecordCollectBean bean) {
        // Keeps the server's id so that a later removal or reportCount can refer to it.
        historyBean.setRecordCollectId(bean.getId());
        mIv_collect.setSelected(historyBean.getRecordCollectId() > 0);
        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_02_90);
    }

    /**
     * eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        // Only replies to the map-use command are handled; the loading view is hidden for every
        // 21025 reply, and a code not listed below shows no toast.
        if (message.getTag() == 21025) {
            hideLoadingView();
            Map map = JSON.parseObject((String) message.getModle(), Map.class);
            if (map.containsKey("code")) {
                // The cast needs fastjson to have parsed "code" as an Integer. A code of 0 closes
                // through returnData, so the caller gets RESULT_CANCELED unless a favourite
                // change happened earlier.
                switch ((Integer) map.get("code")) {
                    case 0://开始使用
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_55);
                        returnData();
                        break;
                    case -1:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_56);
                        break;
                    case -2:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_57);
                        break;
                    case -3:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_58);
                        break;
                    case -4:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_59);
                        break;
                    case -5:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_60);
                        break;
                    case -6:
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_61);
                        break;
                }
            }
        }
    }

    /**
     * Picked once when the class loads, in the range 10000 to 19999; callers compare their
     * onActivityResult request code with this value.
     */
    public static final int REQUEST_CODE = new Random().nextInt(10000) + 10000;

    /**
     * The record must be passed as JSON, since initView parses it back into M7HistoryBean.
     */
    public static void skip(Activity activity, String historyBeanJson) {
        // The class that is started comes from ActivityReplaceManager.get, not always from this
        // class.
        Intent intent = new Intent(activity, ActivityReplaceManager.get(A900CleanRecordDetailEzActivity.class));
        intent.putExtra("historyBeanStr", historyBeanJson);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void showLoadingView() {
        // Loading is shown through CommRawReceive with the base class's mHandler, and
        // hideLoadingView ends it with that same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void showLoadingView(String msg) {
        CommRawReceive.startPost(this, mHandler, msg);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.iv_collect) {
            // A selected icon means the record is already a favourite, so a tap asks before
            // removing it by its collect id.
            if (v.isSelected()) {
                DialogUtil.showDialogStyle2(this, false, new OnDialogCallBack() {
                    @Override
                    public void confirm() {
                        mIsResultOk = true;
                        mPresenter.removeCollect(historyBean.getRecordCollectId());
                    }

                    @Override
                    public void cancel() {

                    }
                }, getResources().getString(R.string.lib_lds_sweeper_t3_a_02_86),
                        getResources().getString(R.string.lib_lds_sweeper_t3_a_00_28),
                        getResources().getString(R.string.lib_lds_sweeper_t3_a_00_29));
            } else {
                // When the stored "not_ask_again_t3" flag is true, the favourite is added without
                // showing the dialog; otherwise the same request is sent only after the dialog is
                // confirmed.
                if (SPStaticUtils.getBoolean("not_ask_again_t3", false)) {
                    mIsResultOk = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("deviceId", CheckDevice.DEVICE_ID);
                    // The map file id is the extend value without ".txt", e.g. "12345.txt" gives
                    // "12345"; the name is sent empty.
                    map.put("mapFileId", historyBean.getExtend().replace(".txt", ""));
                    map.put("mapName", "");
                    map.put("mapFiles", historyBean.getSrcData());
                    mPresenter.addCollect(map);
                } else {
                    DialogUtil.showDialogStyle4(this, false, new OnDialogCallBack() {
                        @Override
                        public void confirm() {
                            mIsResultOk = true;
                            Map<String, Object> map = new HashMap<>();
                            map.put("deviceId", CheckDevice.DEVICE_ID);
                            map.put("mapFileId", historyBean.getExtend().replace(".txt", ""));
                            map.put("mapName", "");
                            map.put("mapFiles", historyBean.getSrcData());
                            mPresenter.addCollect(map);
                        }

                        @Override
                        public void cancel() {

                        }
                    }, getResources().getString(R.string.lib_lds_sweeper_t3_a_00_00),
                            getResources().getString(R.string.lib_lds_sweeper_t3_a_02_98),
                            getResources().getString(R.string.lib_lds_sweeper_t3_a_02_99),
                            getResources().getString(R.string.lib_lds_sweeper_t3_a_00_01));
                }
            }
        }
    }
}
