/*
 * Detail screen for one cleaning record. skip puts the record into the intent, and initView places
 * the title bar under the status bar and finds the text fields. initData then reads the record
 * back and fills in date, time, duration and area. initView must run before initData, since the
 * fields it assigns are written to there. The presenter's history callbacks are left empty; the
 * record comes from the intent, not from a request.
 */
package com.caldator.rg.sweeper.d5.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.bean.D5ClearRecordBean;
import com.caldator.rg.sweeper.sweeper830.model.D5ClearRecordModel;
import com.caldator.rg.sweeper.d5.presenter.D5ClearRecordPresenter;
import com.caldator.rg.sweeper.d5.view.D5ClearRecordView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.view.RgMapRenderView;

public class D5ClearRecordDetailsActivity extends BaseMvpActivity<D5ClearRecordModel, D5ClearRecordView,D5ClearRecordPresenter> implements D5ClearRecordView {

    private RgMapRenderView map;

    private TextView date ;
    private TextView time ;
    private TextView longTime ;
    private TextView area ;

    /**
     * 打开
     */
    public static void skip(Activity activity, D5ClearRecordBean.DatasBean d7ClearRecordBean){
        Intent intent = new Intent(activity, D5ClearRecordDetailsActivity.class);
        // The key must match the one read in initData; the bean travels as a Serializable extra.
        intent.putExtra("D7ClearRecordBean",d7ClearRecordBean);
        activity.startActivity(intent);
    }

    @Override
    public void getCleanHistorySuccess(D5ClearRecordBean deviceBeans) {

    }

    @Override
    public void getCleanHistoryFailed(String errorMsg) {

    }

    @Override
    public D5ClearRecordPresenter initPresenter() {
        return new D5ClearRecordPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_d5_clear_record_details;
    }

    @Override
    public int onBindToolbarLayout() {
        // Returns 0; the title bar in use is the Titlebar found in initView.
        return 0;
    }

    @Override
    public void initView() {
        //状态栏高度加到 titlebar 的 topMargin 上
        setAddStatusBarHeight(true);

        Titlebar titleBar = findViewById(R.id.title_bar);
        // The cast requires the title bar's parent to supply margin layout params, or a
        // ClassCastException is thrown.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();

        titleBar.setLeftTitleClickListener(v -> {
            finish();
        });

        date = findViewById(R.id.item_clean_date);
        time = findViewById(R.id.item_clean_time);
        longTime = findViewById(R.id.item_clean_long_time);
        area = findViewById(R.id.item_clean_area);

        map = findViewById(R.id.d7_RgMapRenderView);
    }


    @Override
    public void initData() {
        // Null if the activity was not opened through skip, in which case the setText calls below
        // throw a NullPointerException.
        D5ClearRecordBean.DatasBean clearRecordBean = (D5ClearRecordBean.DatasBean) getIntent().getSerializableExtra("D7ClearRecordBean");
        //显示数据
        date.setText(clearRecordBean.getDate());
        time.setText(clearRecordBean.getTime());
        longTime.setText(clearRecordBean.getLongTime());
        area.setText(clearRecordBean.getArea());
    }
}
