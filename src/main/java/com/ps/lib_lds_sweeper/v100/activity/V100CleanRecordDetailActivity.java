/*
 * Shows the details of one past cleaning record and lets the user reuse its map or share it. The
 * record arrives as JSON in the intent and is parsed in initView, then handed to the presenter.
 * The presenter's resultMapSucceed callback fills in the area, duration and start time and draws
 * the map. Confirming the reuse dialog publishes a 21025 request carrying the cloud file URL.
 * Replies come back through onDpUpdate under key "127", which ignores everything until that
 * request has been sent. Sharing draws a second map view, saves it as a PNG and passes it with the
 * text labels to the presenter.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.ShareUtil;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.TyTransferData20004;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.bean.M7HistoryBean;
import com.ps.lib_lds_sweeper.v100.model.V100CleanMapFileModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100CleanMapFilePresenter;
import com.ps.lib_lds_sweeper.v100.view.V100MapFileView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class V100CleanRecordDetailActivity extends BaseMvpActivity<V100CleanMapFileModel, V100MapFileView, V100CleanMapFilePresenter> implements V100MapFileView {
    private TextView mTv_use;
    private TextView mClean_area;
    private TextView mClean_time;
    private M7HistoryBean historyBean;
    private A900MapRenderView mapDrawView;
    private TextView mClean_times;
    private TextView mClean_times_unit;
    private View mLl_info;
    /**
     * 24-hour pattern, used when A900Utlis reports a 24-hour clock. The hh:mm pattern below is
     * shown together with a separate AM/PM label.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("hh:mm");
    /**
     * Raw JSON from the intent extra of the same name: skip writes it and initView parses it into
     * historyBean.
     */
    private String historyBeanStr;
    /**
     * Map data from the presenter, null until resultMapSucceed runs, which is why the reuse click
     * does nothing before then.
     */
    private TyTransferData20004 mData20004;
    private TextView mTv_clean_area_unit;
    private A900MapRenderView mMapDrawView_1;
    private Titlebar mTitle_bar;
    /**
     * Becomes true only after the reuse request is published; onDpUpdate drops every update while
     * it is false.
     */
    private boolean mIsFinish;

    @Override
    public int onBindLayout() {
        return R.layout.activity_clear_record_detail_v100;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            this.historyBeanStr = intent.getStringExtra("historyBeanStr");
        }
        mapDrawView = findViewById(R.id.mapDrawView);
        mMapDrawView_1 = findViewById(R.id.mapDrawView_1);
        mMapDrawView_1.setBackground(new BitmapDrawable());
        mTv_use = findViewById(R.id.tv_use);
        mClean_area = findViewById(R.id.clean_area);
        mClean_time = findViewById(R.id.clean_time);
        mClean_times = findViewById(R.id.clean_times);
        mLl_info = findViewById(R.id.ll_info);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);
        mClean_times_unit = findViewById(R.id.clean_times_unit);
        historyBean = JSON.parseObject(historyBeanStr, M7HistoryBean.class);
        // The loading view opened here stays up until resultMapSucceed hides it at the end of its
        // UI update.
        showLoadingView();
        mPresenter.getHistoryBean(historyBean);
    }

    /**
     * Robot type tag passed to the presenter's share call; it is protected so a subclass can
     * return another tag.
     */
    protected String getRobotType() {
        return "v10";
    }

    @Override
    public void initData() {
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(view -> finish());

        // Sets up the presenter with the shared CheckDevice.DEVICE_ID before any click can publish
        // a request.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        mTv_use.setOnClickListener(view -> {

            // 防止双击、多次点击
            if (ClickUtils.isFastClick()) return;

            // The map's area list is copied into the request, so nothing is sent before the map
            // has loaded.
            if (mData20004 == null) return;

            DialogUtil.showDialogStyle2(V100CleanRecordDetailActivity.this, true, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    String file_use = historyBean.getFile_use();
                    String bucket_use = historyBean.getBucket_use();
                    // The presenter builds the URL from the record's bucket and file;
                    // resultMapSucceed hides this button when the bucket is empty.
                    String cloudFileUrl = mPresenter.getCloudFileUrl(bucket_use, file_use);
                    // The md5 value is the last underscore-separated part of extend_use with
                    // ".bkmap" removed: "x_y_abc123.bkmap" splits into x, y and abc123.bkmap,
                    // giving "abc123".
                    String[] split = historyBean.getExtend_use().split("_");

                    Map<String, Object> mHashMap = new HashMap<String, Object>();
                    mHashMap.put("downUrl", cloudFileUrl);
                    mHashMap.put("md5", split[split.length - 1].replace(".bkmap", ""));

                    Map<String, Object> extern = new HashMap<String, Object>();
                    extern.put("area", mData20004.getArea());
                    // A fixed rotation of 0 is sent along with the stored area list.
                    extern.put("mapRotation", 0);
                    mHashMap.put("extern", extern);

                    // mIsFinish is set before publishing so the reply cannot arrive while
                    // onDpUpdate still ignores updates; the 21025 reply hides the loading view
                    // again.
                    showLoadingView();
                    mIsFinish = true;
                    mPresenter.publishDps(21025, mHashMap);
                }

                @Override
                public void cancel() {

                }
            }, getResources().getString(R.string.lib_lds_sweeper_t4_a_08_17),
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_32),
                    getResources().getString(R.string.lib_lds_sweeper_t4_a_01_33));
        });
    }

    @Override
    public void resultMapFile(String path) {

    }

    @Override
    public void resultMapSucceed(TyTransferData20004 data20004) {
        mData20004 = data20004;

        // All view work is posted with runOnUiThread, so it runs on the main thread whichever
        // thread delivers this callback.
        runOnUiThread(() -> {
            mLl_info.setVisibility(View.VISIBLE);
            // Reuse needs a cloud bucket to build the download URL, so the button is shown only
            // when bucket_use is not empty.
            if (TextUtils.isEmpty(historyBean.getBucket_use())) {
                mTv_use.setVisibility(View.GONE);
            } else {
                mTv_use.setVisibility(View.VISIBLE);
            }
            // 面积
            String area = String.valueOf(AreaUtil.getAreaValue(data20004.getSweep()));
            mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
            mClean_area.setText(area);
            // 打扫时长
            int cleanTime = data20004.getCleanTime();
            // Integer division: a cleanTime of 150 shows "2". The share text later appends "min"
            // to this value.
            mClean_time.setText(String.valueOf(cleanTime / 60));
            // 清扫时间
            long time = historyBean.getTime();
            // The stored time is in seconds and Date takes milliseconds, so a value of 90 becomes
            // 90000.
            Date date = new Date(time * 1000L);
            // In 12-hour mode the hh:mm text and the AM/PM label from A900Utlis are shown
            // together; in 24-hour mode the label is hidden.
            if (A900Utlis.is24HourClock()) {
                mClean_times.setText(mSimpleDateFormat.format(date));
                mClean_times_unit.setVisibility(View.GONE);
            } else {
                mClean_times_unit.setVisibility(View.VISIBLE);
                mClean_times_unit.setText(A900Utlis.getAmOrPm(date));
                mClean_times.setText(mSimpleDateFormat1.format(date));
            }

            // 详情地图显示
            this.mapDrawView.drawMap(data20004);
            this.mapDrawView.createOldArea(data20004.getArea());
            this.mapDrawView.setPointsAll(data20004.getPosArray());
            // The share button and its listener are set only when the app's function configuration
            // enables V100 sharing; each call of this callback sets the listener again.
            if (BaseApplication.getInstance().getFunctionConfiguration().isOpenV100ShareFun()) {
                mTitle_bar.setRightTitleDrawable(R.drawable.lib_lds_sweeper_a900_4);
                mTitle_bar.setRightTitleClickListener(view -> {
                    // 分享地图显示
                    this.mMapDrawView_1.drawMap(data20004);
                    this.mMapDrawView_1.createOldArea(data20004.getArea());
                    this.mMapDrawView_1.setPointsAll(data20004.getPosArray());
                    // The bitmap comes from the share view mMapDrawView_1 and always goes to
                    // the same "tmp.png", overwriting the last share.
                    File fname = saveBitmap("tmp.png", convertViewToBitmap2(this.mMapDrawView_1), this);
                    // saveBitmap deletes the file when writing fails, so a missing file ends the
                    // share without any message.
                    if (!fname.exists()) {
                        return;
                    }
                    // extend is split on underscores, and index 6 holds the mode with ".txt"
                    // removed, so the name needs at least seven parts.
                    String[] split = historyBean.getExtend().split("_");
                    Integer.parseInt(split[2]);
                    Integer.parseInt(split[3]);
                    // 模式
                    int mode = Integer.parseInt(split[6].replace(".txt", ""));
                    String cleanModel = "";

                    // Only the low four bits choose the mode label: a mode of 18 gives 18 & 15 = 2
                    // and the t4_a_01_11 string. Any value without a case, such as 0, falls to
                    // t4_a_01_06.
                    int modelInfo = mode & 0xf;

                    switch (modelInfo) {
                        case 2:
                            cleanModel = getString(R.string.lib_lds_sweeper_t4_a_01_11);
                            break;
                        case 3:
                            cleanModel = getString(R.string.lib_lds_sweeper_t4_a_01_09);
                            break;
                        case 4:
                            cleanModel = getString(R.string.lib_lds_sweeper_t4_a_01_10);
                            break;
                        case 8:
                            cleanModel = getString(R.string.lib_lds_sweeper_t4_a_01_08);
                            break;
                        default:
                            cleanModel = getString(R.string.lib_lds_sweeper_t4_a_01_06);
                            break;
                    }

                    // The area text joins the number with the current unit label, the duration
                    // gets "min" appended, and the record's timestamp in seconds is passed
                    // unchanged.
                    mPresenter.share(fname, getRobotType(), cleanModel, area + mTv_clean_area_unit.getText(), mClean_time.getText() + "min", historyBean.getTime());
                });
            }
            // Hides the loading view shown in initView once all views are filled.
            hideLoadingView();
        });
    }

    @Override
    public void getShareUrlSuccess(String assetUrl) {
        // Shares the returned asset URL as plain text through ShareUtil.
        ShareUtil.shareText(this, assetUrl, "");
    }

    @Override
    public void getShareUrlFailed(String assetUrl) {
        hideLoadingView();
        // The failure string from the presenter is shown as the toast text.
        ToastUtils.getDefaultMaker().show(assetUrl);
    }

    @Override
    public V100CleanMapFilePresenter initPresenter() {
        return new V100CleanMapFilePresenter(this);
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {

        // Updates that arrive before the user has confirmed reuse are ignored entirely.
        if (!mIsFinish) return;

        for (Map.Entry<String, Object> entry : dpStr.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "127":
                    // Only key "127" is read. The presenter decodes its string value, and a value
                    // it cannot decode is skipped.
                    TyTransferData tyTransferData = mPresenter.toTyTransferData((String) entry.getValue());
                    if (tyTransferData == null)
                        continue;
                    String transCode = tyTransferData.getData().toString();

                    switch (tyTransferData.getInfoType()) {
                        // 21025 matches the info type published by the reuse confirm handler;
                        // other info types pass through with no action.
                        case 21025:
                            hideLoadingView();
                            Map<String, Object> map = JSON.parseObject(transCode, Map.class);
                            // A reply without "code" only hides the loading view. Code 0 shows a
                            // success toast and closes the screen, -1 and -3 share one message,
                            // and codes not listed show nothing.
                            if (map.containsKey("code")) {
                                int code = (int) map.get("code");
                                switch (code) {
                                    case 0:
                                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_08_20);
                                        finish();
                                        break;
                                    case -1:
                                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_12_07);
                                        break;
                                    case -2:
                                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_12_06);
                                        break;
                                    case -3:
                                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_12_07);
                                        break;
                                    case -4:
                                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_12_05);
                                        break;
                                    case -5:
                                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_12_09);
                                        break;
                                    case -6:
                                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_00_03);
                                        break;
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

    public static void skip(Activity activity, String historyBeanStr) {
        // The target class is looked up through ActivityReplaceManager, and the extra key must
        // match the one read in initView.
        Intent intent = new Intent(activity, ActivityReplaceManager.get(V100CleanRecordDetailActivity.class));
        intent.putExtra("historyBeanStr", historyBeanStr);
        activity.startActivity(intent);
    }

    @Override
    public void showLoadingView() {
        // Loading is shown and hidden through CommRawReceive using the base class handler, so
        // startPost and endPost pair up on mHandler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void showLoadingView(String message) {
        CommRawReceive.startPost(this, mHandler, message);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    private Bitmap convertViewToBitmap2(View view) {
        Bitmap bitmap;
        //打开图像缓存
        view.setDrawingCacheEnabled(true);

        //得到缓存的bitmap
        bitmap = Bitmap.createBitmap(view.getDrawingCache());
        //清空图像缓存
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static File saveBitmap(String filename, Bitmap mBitmap, Context context) {

        String savePath;
        File filePic;
        // Images go into an images/ folder under the app's private files directory, created with
        // its parents if missing.
        savePath = context.getFilesDir() + "/images/";

        File m = new File(savePath);
        if (!m.exists()) {
            m.mkdirs();
        }

        filePic = new File(savePath, filename);

        // Try-with-resources closes the stream. PNG is lossless, so the quality value of 100 has
        // no effect.
        try (FileOutputStream fos = new FileOutputStream(filePic)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the partial file is deleted but the File is still returned, so
            // callers must check exists().
            filePic.delete();
        }
        return filePic;
    }
}
