/*
 * Shows one consumable passed in by the list screen and lets the user send a reset command for it
 * or open a sale link. skip puts the entity into the intent as a Serializable. setData runs from
 * initData after initView has found the views; it reads the entity back and fills in the title,
 * icon, texts and buttons. The reset button publishes a "115" command through the shared
 * consumables presenter, and the presenter's onCloudTransportSuccess callback closes the screen.
 * Callbacks of the shared view interface that this screen does not act on have empty bodies.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ps.lib_lds_sweeper.v100.model.V100ConsumabAndMaintainModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100ConsumablesAndMaintenancePresenter;
import com.ps.lib_lds_sweeper.v100.view.V100ConsumablesAndMaintenanceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100ConsumablesDetailsActivity extends BaseMvpActivity<V100ConsumabAndMaintainModel, V100ConsumablesAndMaintenanceView, V100ConsumablesAndMaintenancePresenter> implements V100ConsumablesAndMaintenanceView {
    private ImageView img_consumabdetail;
    private TextView tv_name;
    private TextView tv_workHours;
    private TextView tv_usageRate;
    private TextView tv_consumabExplain;
    private A900ConsumabEntity consumabEntity;
    private Titlebar title;
    private TextView bt_replacement;
    private View mBt_link;
    private TextView mTv_allemploy_timer_tip;

    @Override
    public int onBindLayout() {
        return R.layout.activity_consumabdetail_v100;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title_bar);
        title.setLeftTitleClickListener(view -> finish());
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
        // Sets up the presenter with CheckDevice.DEVICE_ID before setData wires the reset button.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        setData();
    }

    private void setData() {
        // The extra key must match the one written by skip, and every line below reads this
        // entity.
        consumabEntity = (A900ConsumabEntity) getIntent().getSerializableExtra("M7ConsumabEntity");
        title.setTitle(consumabEntity.getConsumabName());
        img_consumabdetail.setImageResource(consumabEntity.getConsumabResource());
        tv_consumabExplain.setText(consumabEntity.getContext());
        tv_usageRate.setText(consumabEntity.getUsageRate() + "%");
        String consumabExplain = consumabEntity.getConsumabExplain();
        tv_workHours.setText(consumabExplain);

        // The two explain strings t6_a_17_15 and t6_a_17_16 are shown in red; any other text gets
        // the normal low color.
        if (TextUtils.equals(consumabExplain, getResources().getString(R.string.lib_lds_sweeper_t6_a_17_15))
                || TextUtils.equals(consumabExplain, getResources().getString(R.string.lib_lds_sweeper_t6_a_17_16))) {
            tv_workHours.setTextColor(Color.parseColor("#EA0F30"));
        } else {
            tv_workHours.setTextColor(getResources().getColor(R.color.lib_lds_sweeper_text_low_color));
        }
        // The button keeps its layout text unless the entity supplies a tip.
        if (!TextUtils.isEmpty(consumabEntity.getResetBtnTip())) {
            bt_replacement.setText(consumabEntity.getResetBtnTip());
        }
        // 一键更换
        bt_replacement.setOnClickListener(view -> {

            if (ClickUtils.isFastClick()) return;

            String consumabType = consumabEntity.getConsumabType();
            String value = "";
            Map<String, Object> hashMap = new HashMap<>();
            // Only the four known types map to a reset command. Any other type leaves value empty,
            // and nothing is published.
            switch (consumabType) {
                case "mainBrush":
                    value = "resetmainbrush";
                    break;
                case "sideBrush":
                    value = "resetsidebrush";
                    break;
                case "filter":
                    value = "resetfilter";
                    break;
                case "sensors":
                    value = "resetsensors";
                    break;
            }
            if (!TextUtils.isEmpty(value)) {
                // Sent as {"115": command}, the same key the list screen uses for "gettime".
                hashMap.put("115", value);
                mPresenter.publishDps(hashMap);
            }

        });
        mTv_allemploy_timer_tip.setText(consumabEntity.getAllemployTimerTip());

        ConsumablesSaleLinkBean saleLinkBean = consumabEntity.getSaleLinkBean();
        // The link button is hidden when the entity has no sale link, so its click handler only
        // runs with a non-null bean.
        mBt_link.setVisibility(saleLinkBean == null ? View.GONE : View.VISIBLE);
        mBt_link.setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) return;
            WebActivity.skip(this, saleLinkBean.getLink());
        });
    }

    @Override
    public void onCloudTransportSuccess() {
        // Closes the details screen once the presenter reports that the cloud transport succeeded.
        finish();
    }

    /**
     * Sale link callbacks have empty bodies here; the link shown comes from the entity's own sale
     * link bean.
     */
    @Override
    public void getSaleLinkFail() {

    }

    public static void skip(Activity activity, A900ConsumabEntity consumabEntity) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(V100ConsumablesDetailsActivity.class));
        intent.putExtra("M7ConsumabEntity", consumabEntity);
        // Started for result with request code 1, with the entity under the key read in setData.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void showLoadingView() {
        // Loading goes through CommRawReceive on the base class handler and is paired with
        // hideLoadingView.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public V100ConsumablesAndMaintenancePresenter initPresenter() {
        // Uses the same presenter type as the list screen, so device setup and command publishing
        // follow one code path.
        return new V100ConsumablesAndMaintenancePresenter(this);
    }

    @Override
    public void getSaleLinkSuccess(List<ConsumablesSaleLinkBean> list) {

    }
}
