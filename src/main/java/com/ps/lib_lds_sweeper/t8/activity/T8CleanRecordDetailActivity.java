/*
 * Shows one cleaning record. The record arrives as JSON in the launch intent and is decoded in
 * initView, where the map request is also sent with a loading overlay. initData reads that decoded
 * record, so it relies on initView having run first, and shows the cleaned area, the duration and
 * the start time. The map returns as bytes in resultMapSucceed, which parses and draws it;
 * failures surface through resultMapFile as a toast.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.bean.HistoryBean;
import com.ps.lib_lds_sweeper.t8.model.T8CleanMapFileModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8CleanMapFilePresenter;
import com.ps.lib_lds_sweeper.t8.view.T8MapFileView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class T8CleanRecordDetailActivity extends BaseMvpActivity<T8CleanMapFileModel, T8MapFileView, T8CleanMapFilePresenter> implements T8MapFileView {

    private TextView mTv_use;
    private TextView mClean_area;
    private TextView mTv_clean_area_unit;
    private TextView mClean_times_unit;
    private String historyBeanStr;
    private T6MapRenderView mapDrawView;
    private TextView mClean_times;
    private TextView mClean_time;
    private HistoryBean historyBean;
    private Titlebar mTitle_bar;

    /**
     * The 24-hour pattern is used when the device clock is 24-hour; the 12-hour pattern is paired
     * with a separate AM/PM label.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("hh:mm");
    private T6MapRenderView mMapDrawView_1;
    private boolean mIsFinish;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_clear_record_detail;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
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

        // Decoded here so that both the presenter request and initData use the same record; the
        // overlay stays up until a result callback hides it.
        historyBean = JSON.parseObject(historyBeanStr, HistoryBean.class);
        showLoadingView();
        mPresenter.getHistoryBean(historyBean);

    }

    @Override
    public void initData() {
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

        // The raw area goes through AreaUtil for both the value and its unit label.
        String s = String.valueOf(AreaUtil.getAreaValue(historyBean.getCleanArea()));
        mClean_area.setText(s);
        mTv_clean_area_unit.setText(AreaUtil.getAreaUnit());

        mClean_time.setText(String.valueOf(historyBean.getCleanDuration()));

        // The clean time is passed to Date as milliseconds since the epoch.
        Date date = new Date(historyBean.getCleanTime());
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
    public T8CleanMapFilePresenter initPresenter() {
        return new T8CleanMapFilePresenter(this);
    }


    /**
     * The record travels as a JSON string under "historyBeanStr", the same key initView reads.
     */
    public static void skip(Context context, String historyBeanStr) {

        Intent intent = new Intent(context, ActivityReplaceManager.get(T8CleanRecordDetailActivity.class));
        intent.putExtra("historyBeanStr", historyBeanStr);
        context.startActivity(intent);
    }

    /**
     * Failure path for the map request: clears the overlay and shows the message as a toast.
     */
    @Override
    public void resultMapFile(String msg) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(msg);
        LogUtils.d("resultMapFile msg:" + msg);
    }

    /**
     * Decodes the raw map bytes into a T6MapBean and draws them on the main map view.
     */
    @Override
    public void resultMapSucceed(byte[] bytes) {
        hideLoadingView();
        LogUtils.d("resultMapSucceed bytes size:" + bytes.length);
        T6MapBean t6MapBean = T6MapBean.parseData(bytes);
        mapDrawView.drawMap(t6MapBean);
    }

    /**
     * Passes the share URL to ShareUtil as text.
     */
    @Override
    public void getShareUrlSuccess(String url) {
        ShareUtil.shareText(this, url, "");
    }

    @Override
    public void getShareUrlFailed(String failStr) {
        hideLoadingView();
        ToastUtils.getDefaultMaker().show(failStr);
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

    @Override
    public int onBindToolbarLayout() {
         return 0;
    }

    /**
     * Copies the view's drawing cache into a new bitmap, so the result stays usable after the
     * cache is disabled again.
     */
    private Bitmap convertViewToBitmap2(View mapDrawView_3) {

        mapDrawView_3.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mapDrawView_3.getDrawingCache());
        mapDrawView_3.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to files/images/<prefix>, creating the folder if needed. On
     * IOException the trace is printed and the File is still returned, so it may not exist or may
     * be incomplete.
     */
    public static File saveBitmap(String prefix, Bitmap bitmap, Context mContext) {
        String path = mContext.getFilesDir() + "/images/";
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(path, prefix);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Fixed model string; protected so that subclasses can return another one.
     */
    protected String getRobotType() {
        return "M9";
    }
}
