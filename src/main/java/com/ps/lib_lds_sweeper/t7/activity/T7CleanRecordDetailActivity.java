/*
 * Shows one cleaning record. skip passes the HistoryBean as a JSON string in the "historyBeanStr"
 * extra, and initView parses it and hands it to the presenter while a loading indicator shows. The
 * presenter answers with resultMapSucceed, whose bytes are parsed into a T6MapBean and drawn on
 * mapDrawView, or with resultMapFile, which shows the error. initData fills in area, duration and
 * start time from the same bean, so it depends on initView having parsed it first.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.ps.lib_lds_sweeper.t7.bean.HistoryBean;
import com.ps.lib_lds_sweeper.t7.model.T7CleanMapFileModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7CleanMapFilePresenter;
import com.ps.lib_lds_sweeper.t7.view.T7MapFileView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class T7CleanRecordDetailActivity extends BaseMvpActivity<T7CleanMapFileModel, T7MapFileView, T7CleanMapFilePresenter> implements T7MapFileView {

    private HistoryBean historyBean;
    private T6MapRenderView mapDrawView;
    private T6MapRenderView mMapDrawView_1;
    private TextView mTv_use;
    private TextView mClean_area;
    private TextView mClean_time;
    private TextView mClean_times;
    private TextView mClean_times_unit;
    private boolean mIsFinish;
    private TextView mTv_clean_area_unit;
    private String historyBeanStr;
    /**
     * "HH:mm" gives 24-hour text, while "hh:mm" gives 12-hour text paired with a separate AM/PM
     * label; a start of 14:05 shows as "14:05" or "02:05".
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("hh:mm");
    private Titlebar mTitle_bar;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_clear_record_detail;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            historyBeanStr = intent.getStringExtra("historyBeanStr");
        }
        mapDrawView = (T6MapRenderView) findViewById(R.id.mapDrawView);
        mMapDrawView_1 = (T6MapRenderView) findViewById(R.id.mapDrawView_1);
        mMapDrawView_1.setBackground(new BitmapDrawable());
        mTv_use = (TextView) findViewById(R.id.tv_use);
        mClean_area = (TextView) findViewById(R.id.clean_area);
        mClean_time = (TextView) findViewById(R.id.clean_time);
        mClean_times = (TextView) findViewById(R.id.clean_times);
        mTv_clean_area_unit = findViewById(R.id.tv_clean_area_unit);
        mClean_times_unit = (TextView) findViewById(R.id.clean_times_unit);
        // The parsed bean is kept in a field because initData reads it again for the summary
        // values.
        historyBean = JSON.parseObject(historyBeanStr, HistoryBean.class);
        showLoadingView();
        mPresenter.getHistoryBean(historyBean);
    }

    @Override
    public void initData() {
        mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> {
            finish();
        });
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        String areaValue = String.valueOf(AreaUtil.getAreaValue(historyBean.getCleanArea()));
        mClean_area.setText(areaValue);
        mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());
        mClean_time.setText(String.valueOf(historyBean.getCleanDuration()));
        // getCleanTime is treated as epoch milliseconds, since that is what Date(long) expects.
        Date date = new Date(historyBean.getCleanTime());
        // In 24-hour mode the AM/PM label is hidden; otherwise it shows A900Utlis.getAmOrPm beside
        // the 12-hour time.
        if (A900Utlis.is24HourClock()) {
            mClean_times.setText(mSimpleDateFormat.format(date));
            mClean_times_unit.setVisibility(View.GONE);
        } else {
            mClean_times_unit.setVisibility(View.VISIBLE);
            mClean_times_unit.setText(A900Utlis.getAmOrPm(date));
            mClean_times.setText(mSimpleDateFormat1.format(date));
        }
    }

    @Override
    public void resultMapFile(String error) {
        // Both map replies end the loading indicator that initView started.
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(error);
        LogUtils.d("resultMapFile msg:" + error);
    }

    @Override
    public void resultMapSucceed(byte[] datas) {
        hideLoadingView();
        LogUtils.d("resultMapSucceed bytes size:" + datas.length);
        // The raw bytes are decoded into a T6MapBean before drawing; mapDrawView renders only that
        // parsed form.
        T6MapBean mapBean = T6MapBean.parseData(datas);
        mapDrawView.drawMap(mapBean);
    }

    @Override
    public void getShareUrlSuccess(String url) {
        ShareUtil.shareText(this, url, "");
    }

    @Override
    public void getShareUrlFailed(String msg) {
        // Only the failure reply hides the loading indicator; the success reply just opens the
        // share.
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(msg);
    }

    protected String getRobotType() {
        return "M9";
    }

    @Override
    public T7CleanMapFilePresenter initPresenter() {
        return new T7CleanMapFilePresenter(this);
    }

    public static void skip(Context context, String historyBeanStr) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7CleanRecordDetailActivity.class));
        intent.putExtra("historyBeanStr", historyBeanStr);
        context.startActivity(intent);
    }

    @Override
    public void showLoadingView() {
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

    private Bitmap convertViewToBitmap2(View view) {
        // The drawing cache is copied into a new Bitmap before caching is turned off, because
        // disabling the cache discards the cached image.
        view.setDrawingCacheEnabled(true);
        // 获取控件的截图
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static File saveBitmap(String bitName, Bitmap mBitmap, Context context) {
        // Writes PNG files into an "images" folder in app-private storage, creating it if needed.
        // A file with the same name is overwritten. On an IOException the stream is still closed,
        // and the File is returned anyway.
        String root = context.getFilesDir() + "/";
        String path = root + "images/";
        File filepath = new File(path);
        if (!filepath.exists()) {
            filepath.mkdirs();
        }
        File file = new File(path, bitName);
        try (FileOutputStream fout = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
