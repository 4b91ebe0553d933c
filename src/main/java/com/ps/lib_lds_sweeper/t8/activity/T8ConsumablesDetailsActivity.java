/*
 * Shows the details of one consumable, which the list screen passes as a serializable extra, and
 * lets the user reset its counter. initData sets up the device through the presenter, then setData
 * fills every view from the entity. The reset button maps the consumable type to a DP key and
 * publishes that key as true. The screen closes on success and shows a toast on error. A
 * purchase-link button appears only when the entity has a sale link, and it opens that link in
 * WebActivity.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.model.T8ConsumablesDetailsModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8ConsumablesDetailsPresenter;
import com.ps.lib_lds_sweeper.t8.view.T8ConsumablesDetailsView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 耗材详情页面
 */
public class T8ConsumablesDetailsActivity extends BaseMvpActivity<T8ConsumablesDetailsModel, T8ConsumablesDetailsView, T8ConsumablesDetailsPresenter> implements T8ConsumablesDetailsView {


    private TextView tv_workHours;
    private Titlebar title;
    private ImageView img_consumabdetail;
    private TextView tv_name;
    private TextView tv_usageRate; //使用百分比
    private TextView tv_consumabExplain; //耗材说明
    private TextView bt_replacement; //复位按钮
    /**
     * Set in setData from the intent extra; both click listeners read it later.
     */
    private A900ConsumabEntity consumabEntity;
    private View mBt_link;
    private TextView mTv_allemploy_timer_tip;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_consumabdetail;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Started for result with request code 1; the extra key must match the one setData reads.
     */
    public static void skip(Activity context, A900ConsumabEntity entity) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8ConsumablesDetailsActivity.class));
        intent.putExtra("M7ConsumabEntity", entity);
        context.startActivityForResult(intent, 1);
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title_bar);
        title.setLeftTitleClickListener(v -> finish());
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
        // The device is set up before setData runs, so the presenter is ready before the reset
        // button can publish.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        setData();
    }


    private void setData() {
        // Expects the extra to be present and to hold an A900ConsumabEntity; every view below is
        // filled from it.
        consumabEntity = (A900ConsumabEntity) getIntent().getSerializableExtra("M7ConsumabEntity");
        title.setTitle(consumabEntity.getConsumabName());
        img_consumabdetail.setImageResource(consumabEntity.getConsumabResource());
        tv_consumabExplain.setText(consumabEntity.getContext());
        // The usage rate gets a percent sign appended; for example, 80 becomes "80%".
        tv_usageRate.setText(consumabEntity.getUsageRate() + "%");

        String consumabExplain = consumabEntity.getConsumabExplain();
        tv_workHours.setText(consumabExplain);
        // The entity's explain text is compared against two localized string resources, so a match
        // works only when the text came from those same resources. On a match the text turns red;
        // otherwise it uses the low-emphasis colour.
        if (TextUtils.equals(consumabExplain, getResources().getString(R.string.lib_lds_sweeper_t6_a_17_15))
                || TextUtils.equals(consumabExplain, getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16))) {
            tv_workHours.setTextColor(Color.parseColor("#EA0F30"));
        } else {
            tv_workHours.setTextColor(getResources().getColor(R.color.lib_lds_sweeper_text_low_color));
        }
        // When the tip is null or empty, the button keeps the text set in the layout.
        if (!TextUtils.isEmpty(consumabEntity.getResetBtnTip())) {
            bt_replacement.setText(consumabEntity.getResetBtnTip());
        }
        bt_replacement.setOnClickListener(v -> {
            // Repeated fast taps are dropped, so only one reset request is sent.
            if (ClickUtils.isFastClick()) {
                return;
            }
            String consumabType = consumabEntity.getConsumabType();
            Map<String, Object> map = new HashMap<>();
            String key = "";
            // Maps each type to the DP that resets it: sensors to 140, sideBrush to 18, mainBrush
            // to 20, filter to 22. For example, "filter" sends {"22": true}. Any other type leaves
            // key empty, and nothing is sent.
            switch (consumabType) {
                case "sensors":
                    key = "140";
                    break;
                case "sideBrush":
                    key = "18";
                    break;
                case "mainBrush":
                    key = "20";
                    break;
                case "filter":
                    key = "22";
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(key)) {
                map.put(key, true);
                // Loading is shown only when a DP is about to be published; both callbacks hide it
                // again.
                showLoadingView();
                mPresenter.publishDps(map, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // On error the screen stays open and a toast appears, so the user can try
                        // again.
                        hideLoadingView();
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_00_01);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoadingView();
                        // On success, onCloudTransportSuccess closes this screen.
                        onCloudTransportSuccess();
                    }
                });
            }
        });

        mTv_allemploy_timer_tip.setText(consumabEntity.getAllemployTimerTip());

        ConsumablesSaleLinkBean saleLinkBean = consumabEntity.getSaleLinkBean();
        // When there is no sale link the button is hidden, so its click listener runs only when
        // saleLinkBean is non-null.
        mBt_link.setVisibility(saleLinkBean == null ? View.GONE : View.VISIBLE);
        mBt_link.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            WebActivity.skip(T8ConsumablesDetailsActivity.this, saleLinkBean.getLink());
        });
    }


    @Override
    public T8ConsumablesDetailsPresenter initPresenter() {
        return new T8ConsumablesDetailsPresenter(T8ConsumablesDetailsActivity.this);
    }

    /**
     * 重置耗材成功
     */
    @Override
    public void onCloudTransportSuccess() {
        // Finishing returns to the list screen that started this one for result.
        finish();
    }


    @Override
    public void showLoadingView() {
        // Same CommRawReceive start and end pairing on mHandler as the list screen.
        CommRawReceive.startPost(T8ConsumablesDetailsActivity.this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }
}
