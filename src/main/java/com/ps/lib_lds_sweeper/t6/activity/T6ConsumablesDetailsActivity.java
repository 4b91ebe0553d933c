/*
 * Shows one consumable passed in the launching intent and lets the user reset it or open its sale
 * link. setData reads the serialized entity, fills the image and text views, and colours the time
 * text red when it matches one of two string resources. It also wires two buttons. The reset
 * button maps the consumable type to a data-point key and publishes true for that key through the
 * presenter. On success the screen closes; on error a toast is shown and the screen stays open.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.activity.WebActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.A900ConsumabEntity;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.t6.model.T6ConsumablesDetailsModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6ConsumablesDetailsPresenter;
import com.ps.lib_lds_sweeper.t6.view.T6ConsumablesDetailsView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class T6ConsumablesDetailsActivity extends
        BaseMvpActivity<T6ConsumablesDetailsModel, T6ConsumablesDetailsView, T6ConsumablesDetailsPresenter> implements T6ConsumablesDetailsView {

    private Titlebar title;
    private ImageView img_consumabdetail;
    private TextView tv_name, tv_usageRate, tv_workHours, tv_consumabExplain, bt_replacement, mTv_allemploy_timer_tip;
    private View mBt_link;
    /**
     * Set in setData. Both click listeners read it later, when the user taps.
     */
    private A900ConsumabEntity consumabEntity;
    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_consumabdetail;
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title_bar);
        title.setLeftTitleClickListener(v->finish());
        img_consumabdetail = findViewById(R.id.d7_consumables_icon);
        tv_name = findViewById(R.id.d7_consumables_name);
        tv_workHours = findViewById(R.id.d7_consumables_time);
        tv_usageRate = findViewById(R.id.d7_consumables_percent);
        tv_consumabExplain = findViewById(R.id.d7_consumables_explain);
        bt_replacement = findViewById(R.id.bt_replacement);
        mBt_link = findViewById(R.id.bt_link);
        mTv_allemploy_timer_tip = findViewById(R.id.tv_allemploy_timer_tip);
    }

    @Override
    public void initData() {
        // The presenter is bound to the current device id before setData wires the reset button
        // that publishes through it.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        setData();
    }

    private void setData() {

        // This key must match the one skip writes into the intent.
        consumabEntity = (A900ConsumabEntity) getIntent().getSerializableExtra("M7ConsumabEntity");
        title.setTitle(consumabEntity.getConsumabName());
        img_consumabdetail.setImageResource(consumabEntity.getConsumabResource());
        tv_consumabExplain.setText(consumabEntity.getContext());
        tv_usageRate.setText(consumabEntity.getUsageRate()+"%");
        String workHours = consumabEntity.getConsumabExplain();
        tv_workHours.setText(workHours);
        // The match compares exact text, so red shows only when the entity's time text is
        // identical to one of these two resource strings. Any other text gets the low-emphasis
        // colour.
        if (TextUtils.equals(workHours,getResources().getString(R.string.lib_lds_sweeper_t6_a_17_15))
                || TextUtils.equals(workHours,getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16))){
            tv_workHours.setTextColor(Color.parseColor("#EA0F30"));
        }else {
            tv_workHours.setTextColor(getResources().getColor(R.color.lib_lds_sweeper_text_low_color));
        }
        // The button keeps its layout text unless the entity supplies a non-empty tip.
        if (!TextUtils.isEmpty(consumabEntity.getResetBtnTip())){
            bt_replacement.setText(consumabEntity.getResetBtnTip());
        }
        bt_replacement.setOnClickListener(v->{
            // Fast repeat taps are ignored, so one press sends one reset.
            if (ClickUtils.isFastClick()) {
                return;
            }
            String consumabType = consumabEntity.getConsumabType();
            String key = "";
            Map<String, Object> values = new HashMap<>();
            // reset dp for the consumable type
            switch (consumabType) {
                case "filter":
                    key = "22";
                    break;
                case "mainBrush":
                    key = "20";
                    break;
                case "sideBrush":
                    key = "18";
                    break;
                case "sensors":
                    key = "140";
                    break;
            }

            // A type not in the switch leaves key empty, so nothing is published and no loading
            // view appears. Example: sideBrush gives key 18, and the map {18: true} is published.
            if (!TextUtils.isEmpty(key)) {
                values.put(key, true);
                showLoadingView();
                mPresenter.publishDps(values, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // Both callbacks hide the loading view first, so it does not stay up after
                        // the request ends.
                        hideLoadingView();
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_00_01);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoadingView();
                        // On success the screen closes through onCloudTransportSuccess.
                        onCloudTransportSuccess();
                    }
                });
            }
        });
        mTv_allemploy_timer_tip.setText(consumabEntity.getAllemployTimerTip());
        ConsumablesSaleLinkBean saleLinkBean = consumabEntity.getSaleLinkBean();
        // The link button is hidden when the entity has no sale link, so its click handler runs
        // only with a non-null bean.
        mBt_link.setVisibility(saleLinkBean == null ? View.GONE : View.VISIBLE);
        mBt_link.setOnClickListener(v->{
            if (ClickUtils.isFastClick()) {
                return;
            }
            WebActivity.skip(this, saleLinkBean.getLink());
        });
    }

    @Override
    public void onCloudTransportSuccess() {
        finish();
    }

    /**
     * Starts the screen for a result with request code 1. The entity is put in the intent under
     * the key setData reads back with getSerializableExtra.
     */
    public static void skip(Activity activity,A900ConsumabEntity A900ConsumabEntity){
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T6ConsumablesDetailsActivity.class));
        intent.putExtra("M7ConsumabEntity",A900ConsumabEntity);
        activity.startActivityForResult(intent,1);
    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public T6ConsumablesDetailsPresenter initPresenter() {
        return new T6ConsumablesDetailsPresenter(this);
    }
}
