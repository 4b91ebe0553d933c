/*
 * Shows one consumable's details and lets the user reset its counter or open a sale page. The
 * entry arrives as a serializable extra under "M7ConsumabEntity", which skip puts in. initData
 * initialises the presenter with the device id and then fills the views from that entry. The reset
 * button publishes a single boolean dp chosen by consumable type. Success finishes the screen, and
 * an error shows a toast and keeps it open.
 */
package com.ps.lib_lds_sweeper.t7.activity;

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
import com.ps.lib_lds_sweeper.t7.model.T7ConsumablesDetailsModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7ConsumablesDetailsPresenter;
import com.ps.lib_lds_sweeper.t7.view.T7ConsumablesDetailsView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class T7ConsumablesDetailsActivity extends BaseMvpActivity<T7ConsumablesDetailsModel, T7ConsumablesDetailsView, T7ConsumablesDetailsPresenter> implements T7ConsumablesDetailsView {
    /**
     * This field is assigned in setData and read later by the reset click listener.
     */
    private A900ConsumabEntity consumabEntity;
    private Titlebar title;
    private ImageView img_consumabdetail;
    private TextView tv_name;
    private TextView tv_workHours;
    private TextView tv_usageRate;
    private TextView tv_consumabExplain;
    private TextView bt_replacement;
    private View mBt_link;
    private TextView mTv_allemploy_timer_tip;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_consumabdetail;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title_bar);
        title.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
    public T7ConsumablesDetailsPresenter initPresenter() {
        return new T7ConsumablesDetailsPresenter(this);
    }

    @Override
    public void initData() {
        // The presenter gets the device before any view can trigger publishDps.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        setData();
    }

    private void setData() {
        // The screen must be started through skip. Otherwise getSerializableExtra returns null and
        // the next line throws a NullPointerException.
        consumabEntity = (A900ConsumabEntity) getIntent().getSerializableExtra("M7ConsumabEntity");
        title.setTitle(consumabEntity.getConsumabName());
        img_consumabdetail.setImageResource(consumabEntity.getConsumabResource());
        tv_consumabExplain.setText(consumabEntity.getContext());
        // The percent sign is appended to the raw rate, so 80 is shown as "80%".
        tv_usageRate.setText(consumabEntity.getUsageRate() + "%");

        String consumabExplain = consumabEntity.getConsumabExplain();
        tv_workHours.setText(consumabExplain);
        // The text turns red only when the explain text equals one of two specific string
        // resources. Both sides come from the same resources, so the comparison holds in any
        // locale.
        if (TextUtils.equals(consumabExplain, getResources().getString(R.string.lib_lds_sweeper_t6_a_17_15))
                || TextUtils.equals(consumabExplain, getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16))) {
            tv_workHours.setTextColor(Color.parseColor("#EA0F30"));
        } else {
            tv_workHours.setTextColor(getResources().getColor(R.color.lib_lds_sweeper_text_low_color));
        }
        // An empty or null tip keeps the button label set in the layout.
        if (!TextUtils.isEmpty(consumabEntity.getResetBtnTip())) {
            bt_replacement.setText(consumabEntity.getResetBtnTip());
        }
        bt_replacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are dropped, which prevents duplicate
                // reset publishes.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String consumabType = consumabEntity.getConsumabType();
                Map<String, Object> values = new HashMap<>();
                String dpId = "";
                // Each reset key is one above the key the list screen watches: 140/139, 22/21,
                // 20/19 and 18/17. A type not listed leaves dpId empty, so the tap does nothing. A
                // null type would throw in this switch.
                switch (consumabType) {
                    case "sensors":
                        dpId = "140";
                        break;
                    case "filter":
                        dpId = "22";
                        break;
                    case "mainBrush":
                        dpId = "20";
                        break;
                    case "sideBrush":
                        dpId = "18";
                        break;
                }
                if (!TextUtils.isEmpty(dpId)) {
                    values.put(dpId, true);
                    // The loading view is shown before publishing, and both callbacks hide it.
                    showLoadingView();
                    mPresenter.publishDps(values, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            hideLoadingView();
                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_00_01);
                        }

                        @Override
                        public void onSuccess() {
                            hideLoadingView();
                            onCloudTransportSuccess();
                        }
                    });
                }
            }
        });

        mTv_allemploy_timer_tip.setText(consumabEntity.getAllemployTimerTip());

        ConsumablesSaleLinkBean saleLinkBean = consumabEntity.getSaleLinkBean();
        // The link view is hidden when no sale link exists. A GONE view receives no clicks, so
        // saleLinkBean is non-null whenever this listener runs.
        mBt_link.setVisibility(saleLinkBean == null ? View.GONE : View.VISIBLE);
        mBt_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                WebActivity.skip(T7ConsumablesDetailsActivity.this, saleLinkBean.getLink());
            }
        });
    }

    @Override
    public void onCloudTransportSuccess() {
        finish();
    }


    public static void skip(Activity activity, A900ConsumabEntity consumabEntity) {
        Intent skip = new Intent(activity, ActivityReplaceManager.get(T7ConsumablesDetailsActivity.class));
        skip.putExtra("M7ConsumabEntity", consumabEntity);
        // Request code 1 goes to the caller's onActivityResult, so the caller must be an Activity
        // rather than a plain Context.
        activity.startActivityForResult(skip, 1);
    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }
}
