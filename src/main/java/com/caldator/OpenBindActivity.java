/*
 * Launch screen that reads a BaseConfigModel from the intent and publishes it and its bind config
 * to BindOpenUtils. It then asks the presenter for bind data using the request that matches the
 * app's bind version. Replies come back either as one SmartConfigBean in qureyConfigSuccess or as
 * a BindBean in queryBindBeanSuccess, and each is routed through BindOpenUtils before the activity
 * finishes. Failures show a toast and finish.
 */
package com.caldator;

import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.model.ApBindModel;
import com.caldator.bind.presenter.ApBindPresenter;
import com.caldator.bind.view.ApBindView;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.bind.V2BindConfig;

import java.util.HashMap;
import java.util.Map;

public class OpenBindActivity extends BaseMvpActivity<ApBindModel, ApBindView, ApBindPresenter> implements ApBindView {

    private String hostUrl;

    private V2BindConfig bindConfig;
    private BaseConfigModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate so hostUrl and bindConfig are ready before the base class
        // starts its setup.
        model = (BaseConfigModel) getIntent().getSerializableExtra("congif_mode");
        BindOpenUtils.setModel(model);
        if (model != null) {
            hostUrl = model.getUrl();
            bindConfig = model.getBindConfig();
            BindOpenUtils.setBindConfig(bindConfig);
        }
        super.onCreate(savedInstanceState);
        // Passing 0, 0 turns off the open transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public ApBindPresenter initPresenter() {
        return new ApBindPresenter(this, hostUrl);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_open_v2_bind;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initData() {
        // A value other than v1, v2 or v3 sends no request and leaves this screen open.
        BindOpenUtils.BIND_VERSION = BaseApplication.getInstance().getFunctionConfiguration().getBindVersion();
        Map<String, Object> params = new HashMap<>(2);
        params.put("product", model.getProduct());
        // 1：AP配置 2：其他配置
        params.put("type", bindConfig == V2BindConfig.BIND_AP ? 1 : 2);
        if (TextUtils.equals(BindOpenUtils.BIND_VERSION, "v1")) {
            mPresenter.getBindV1Data(params);
        } else if (TextUtils.equals(BindOpenUtils.BIND_VERSION, "v2")) {
            mPresenter.getBindV2Data(params);
        } else if (TextUtils.equals(BindOpenUtils.BIND_VERSION, "v3")) {
            mPresenter.getBindV3Data(params);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void qureyConfigSuccess(SmartConfigBean bean) {
        // A null bean leaves the activity open.
        if (bean != null) {
            BindOpenUtils.skipV1Activity(this, bean);
            finish();
        }
    }

    @Override
    public void queryBindBeanSuccess(BindBean bindBean) {
        // A null or empty template closes the screen without routing or storing the bean.
        if (TextUtils.isEmpty(bindBean.getDefaultTemplate())) {
            finish();
            return;
        }
        BindOpenUtils.setBindBean(bindBean);
        BindOpenUtils.skipActivity(this);
        finish();
    }

    @Override
    public void qureyConfigFail(String msg) {
        ToastUtils.getDefaultMaker().show(msg);
        finish();
    }


}
