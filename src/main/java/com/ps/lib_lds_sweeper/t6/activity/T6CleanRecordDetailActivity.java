/*
 * Shows one cleaning record. skip passes the record as a JSON string extra, and initView parses it
 * into a HistoryBean and asks the presenter for its map file. resultMapSucceed draws the map and
 * resultMapFile shows the error, and both end the loading view. initData fills in area, duration
 * and start time, using a 24-hour or 12-hour clock. When sharing is enabled, a second render view
 * is also drawn, and a title-bar action saves it as a PNG and has the presenter share it; the link
 * comes back through getShareUrlSuccess.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ShareUtil;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.t6.bean.HistoryBean;
import com.ps.lib_lds_sweeper.t6.model.T6CleanMapFileModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6CleanMapFilePresenter;
import com.ps.lib_lds_sweeper.t6.view.T6MapFileView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class T6CleanRecordDetailActivity extends BaseMvpActivity<T6CleanMapFileModel, T6MapFileView, T6CleanMapFilePresenter>
        implements T6MapFileView {

    private T6MapRenderView mapDrawView;
    private T6MapRenderView mMapDrawView_1;
    private TextView mTv_use;
    private TextView mClean_area;
    private TextView mClean_time;
    private TextView mClean_times;
    private TextView mClean_times_unit;
    private TextView mTv_clean_area_unit;
    private String historyBeanStr;
    private HistoryBean historyBean;
    /**
     * HH gives 24-hour time and hh gives 12-hour time; in 12-hour mode the AM/PM text goes in a
     * separate unit view.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("hh:mm");
    private boolean mIsFinish;
    private Titlebar mTitle_bar;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_clear_record_detail;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra key must match the one written by skip.
            historyBeanStr = intent.getStringExtra("historyBeanStr");
        }
        mapDrawView = findViewById(R.id.mapDrawView);
        mMapDrawView_1 = findViewById(R.id.mapDrawView_1);
        mMapDrawView_1.setBackground(new BitmapDrawable());
        mTv_use = findViewById(R.id.tv_use);
        mClean_area = findViewById(R.id.clean_area);
        mClean_time = findViewById(R.id.clean_time);
        mClean_times = findViewById(R.id.clean_times);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);
        mClean_times_unit = findViewById(R.id.clean_times_unit);
        // initData reads historyBean, so this parse must run before it.
        historyBean = JSON.parseObject(historyBeanStr, HistoryBean.class);
        // Both map result callbacks hide this loading view.
        showLoadingView();
        mPresenter.getHistoryBean(historyBean);
    }

    @Override
    public void initData() {
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        String saveFloatVal = String.valueOf(AreaUtil.getAreaValue(historyBean.getCleanArea()));
        mClean_area.setText(saveFloatVal);
        String areaUnit = AreaUtil.getAreaUnit();
        mTv_clean_area_unit.setText(areaUnit);
        mClean_time.setText(String.valueOf(historyBean.getCleanDuration()));
        // getCleanTime is used as epoch milliseconds here, and it is divided by 1000 for the share
        // call.
        Date date = new Date(historyBean.getCleanTime());
        boolean is24HourClock = A900Utlis.is24HourClock();
        // In 24-hour mode the AM/PM view is hidden; otherwise it shows the text from
        // A900Utlis.getAmOrPm.
        if (is24HourClock) {
            mClean_times.setText(mSimpleDateFormat.format(date));
            mClean_times_unit.setVisibility(View.GONE);
        } else {
            mClean_times_unit.setVisibility(View.VISIBLE);
            mClean_times_unit.setText(A900Utlis.getAmOrPm(date));
            mClean_times.setText(mSimpleDateFormat1.format(date));
        }
    }

    @Override
    public void resultMapFile(String code) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(code);
        LogUtils.d("resultMapFile msg:" + code);
    }

    @Override
    public void resultMapSucceed(byte[] bytes) {
        hideLoadingView();
        LogUtils.d("resultMapSucceed bytes size:" + bytes.length);
        T6MapBean mapBean = T6MapBean.parseData(bytes);
        mapDrawView.drawMap(mapBean);
        // The second view is drawn only when sharing is enabled, and its drawing becomes the
        // shared image.
        if (BaseApplication.getInstance().getFunctionConfiguration().isOpenV100ShareFun()) {
            mMapDrawView_1.drawMap(mapBean);
            mTitle_bar.setRightTitleDrawable(R.drawable.lib_lds_sweeper_a900_4);
            mTitle_bar.setRightTitleClickListener(v -> {
                // The file name is fixed, so each share overwrites the last image. saveBitmap
                // returns a File even when writing failed, which is why exists() is checked.
                File file = saveBitmap("tmp.png", convertViewToBitmap2(mMapDrawView_1), this);
                if (!file.exists()) {
                    return;
                }
                String beanExtend = historyBean.getExtend();
                // The extend string is split on "_". Fields 2 and 3 are parsed as ints, which
                // throws if there are fewer than four fields or the text is not numeric. Field 8,
                // when present, picks the clean-type label; for example, a ninth field of 3 picks
                // lib_lds_sweeper_t6_a_01_09.
                String[] split = beanExtend.split("_");
                int cleanArea = Integer.parseInt(split[2]);
                int cleanTime = Integer.parseInt(split[3]);
                String cleanType = this.getString(R.string.lib_lds_sweeper_t6_a_01_06);
                if (split.length > 8) {
                    int cleanTypeInt = Integer.parseInt(split[8]);
                    // Values outside 0 to 8 keep the default label, the same one used for 0.
                    switch (cleanTypeInt) {
                        case 0:
                            cleanType = this.getString(R.string.lib_lds_sweeper_t6_a_01_06);
                            break;
                        case 1:
                            cleanType = this.getString(R.string.lib_lds_sweeper_t6_a_01_08);
                            break;
                        case 2:
                            cleanType = this.getString(R.string.lib_lds_sweeper_t6_a_01_11);
                            break;
                        case 3:
                            cleanType = this.getString(R.string.lib_lds_sweeper_t6_a_01_09);
                            break;
                        case 4:
                            cleanType = this.getString(R.string.lib_lds_sweeper_t6_a_01_10);
                            break;
                        case 5:
                            cleanType = "智能分区清扫";
                            break;
                        case 6:
                            cleanType = "智能分区区域清扫";
                            break;
                        case 7:
                            cleanType = "深度全局清扫";
                            break;
                        case 8:
                            cleanType = "沿边清扫";
                            break;
                    }
                }
                // Area and duration are read back from the views already filled by initData, with
                // a "min" suffix added to the duration; the clean time is sent in seconds.
                mPresenter.share(file, getRobotType(), cleanType, mClean_area.getText().toString() + mTv_clean_area_unit.getText().toString(), mClean_time.getText() + "min", (historyBean.getCleanTime() / 1000l));
            });
        }
    }

    @Override
    public void getShareUrlSuccess(String url) {
        // The share link is sent as plain text.
        ShareUtil.shareText(this, url, "");
    }

    @Override
    public void getShareUrlFailed(String msg) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public T6CleanMapFilePresenter initPresenter() {
        return new T6CleanMapFilePresenter(this);
    }

    public static void skip(Context context, String historyBeanStr) {
        Intent browser = new Intent(context, ActivityReplaceManager.get(T6CleanRecordDetailActivity.class));
        browser.putExtra("historyBeanStr", historyBeanStr);
        context.startActivity(browser);
    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void showLoadingView(String tag) {
        CommRawReceive.startPost(this, mHandler, tag);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    private Bitmap convertViewToBitmap2(View view) {
        // The view's drawing cache is turned on only long enough to build the bitmap from it, then
        // turned off again.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Creates the images directory if needed and writes a full-quality PNG. On an IO error the
     * partial file is deleted and the File is still returned, pointing to a missing file.
     */
    public static File saveBitmap(String str, Bitmap bitmap, Context context) {
        String filePath = context.getFilesDir() + "/images/";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File fileImage = new File(filePath, str);
        try (FileOutputStream out = new FileOutputStream(fileImage)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            fileImage.delete();
        }
        return fileImage;
    }

    protected String getRobotType() {
        // This robot type string is passed to the share request; subclasses can override it.
        return "M9";
    }
}
