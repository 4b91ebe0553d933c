/*
 * Runs a one-page pairing over Bluetooth alone. The config model read from the intent gives the
 * presenter its cloud address and gives the template query its product. When the template arrives,
 * its last step page sets the toolbar title and builds the Bluetooth bind page, and that page then
 * starts binding with the same model. Back does nothing while bindState is "binding".
 */
package com.caldator.bind.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.model.ApBindModel;
import com.caldator.bind.presenter.ApBindPresenter;
import com.caldator.bind.view.ApBindView;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.bind.BlueConfigModel;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * V1 pairing of a single-Bluetooth device: one page that binds the found device over Bluetooth
 * alone (no Wi-Fi step).
 */
public class BluetoothSingerBindActivity extends BaseBindActivity<ApBindModel, ApBindView, ApBindPresenter> implements ApBindView {

    private BlueConfigModel configMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so configMode is already set if the base class calls
        // initPresenter or initData while it is being created; the key matches the one written in
        // skip.
        configMode = (BlueConfigModel) getIntent().getSerializableExtra("congif_mode");
        super.onCreate(savedInstanceState);
    }

    @Override
    public ApBindPresenter initPresenter() {
        return new ApBindPresenter(this, configMode.getUrl());
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("product", configMode.getProduct());
        // Type 2 asks for the template that is not the AP one, following the query described on
        // BindServer.
        map.put("type", 2);
        mPresenter.getBindSmartconfig(map);
    }

    @Override
    public void qureyConfigSuccess(SmartConfigBean configBean) {
        // A template that is not null must carry at least one flow page, because only the last
        // page, the Bluetooth step, is used; a null template leads to a null page and no title.
        SmartConfigBean.FlowsBean last = configBean != null ? configBean.getFlows().get(configBean.getFlows().size() - 1) : null;
        if (last != null) {
            toolbar.setTitle(last.getTitle());
        }
        // The template's failure help goes along with the page; it is null when no template came
        // back.
        addStep5Ble(last, configBean != null ? configBean.getError() : null);
        setBarProgress();
        // the page's views exist once the pager has laid it out
        viewPager.post(() -> bindStep5BluFragment.startBindSingerBle(configMode));
    }

    @Override
    public void qureyConfigFail(String msg) {
        // A failed template fetch shows the message and closes the screen; this page offers no
        // retry.
        ToastUtils.showShort(msg);
        finish();
    }

    /**
     * Left empty because this flow has no Wi-Fi step, so there are no credentials to pass on.
     */
    @Override
    protected void intentConfigMode(String token, String ssid, String pwd, int version) {
    }

    @Override
    protected void back() {
        if (!"binding".equals(bindState)) {
            finish();
        }
    }

    /**
     * Only the model goes into the intent, as a Serializable extra under the key that onCreate
     * reads.
     */
    public static void skip(Context context, SmartConfigBean configBean, BaseConfigModel model) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(BluetoothSingerBindActivity.class));
        intent.putExtra("congif_mode", model);
        context.startActivity(intent);
    }
}
