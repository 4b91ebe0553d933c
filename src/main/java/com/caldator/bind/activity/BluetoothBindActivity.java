/*
 * Bluetooth binding wizard that fetches a type-2 template and then builds its pages according to
 * the mode in the config model. Semi-auto adds the Wi-Fi step 3 and the Bluetooth step 5, and step
 * 3's token leads into step 5. Fully auto adds only step 5 and asks the presenter for a token
 * itself, and onTokenSuccess fills step 5 with the Wi-Fi data already in the model. Titles, back
 * handling and token failures all branch on the same mode.
 */
package com.caldator.bind.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.bind.R;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.fragment.BindStep5BluFragment;
import com.caldator.bind.model.ApBindModel;
import com.caldator.bind.presenter.BlueBindPresenter;
import com.caldator.bind.view.BlueBindView;
import com.ps.app.main.lib.bind.BlueConfigModel;
import com.ps.app.main.lib.bind.ConfigMode;
import com.ps.app.main.lib.view.SimplePopWindow;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Desc : 绑定
 */
public class BluetoothBindActivity extends BaseBindActivity<ApBindModel, BlueBindView, BlueBindPresenter> implements BlueBindView {
    /**
     * Read from the intent in onCreate. initPresenter, initData and every mode check read it
     * afterwards.
     */
    private BlueConfigModel configMode;
    private long homeId;
    private SmartConfigBean configBean;
    /**
     * Fallback titles for the two semi-auto pages, while titles2 holds the single fully-auto
     * page's title.
     */
    private int[] titles1 = {R.string.lib_bind_step_title3, R.string.lib_bind_step_title5};
    private int[] titles2 = {R.string.lib_bind_step_title5};

    @Override
    public BlueBindPresenter initPresenter() {
        // The presenter's server address comes from the model, so configMode must already be set
        // here.
        return new BlueBindPresenter(this, configMode.getUrl());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        configMode = (BlueConfigModel) getIntent().getSerializableExtra("congif_mode");
        if (configMode != null) {
            homeId = configMode.getHomeId();
        }
        LogUtils.i("homeId :" + homeId);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Same query shape as the AP wizard but with type 2.
        Map<String, Object> map = new HashMap<>();
        map.put("product", configMode.getProduct());
        map.put("type", 2);
        mPresenter.getBindSmartconfig(map);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setConfigBeanView(position);

    }

    private void setConfigBeanView(int position) {
        if (configBean != null) {
            // Semi-auto takes the flow at the page index, while fully auto always takes flow 1.
            if (configMode.getMode() == ConfigMode.BLUE_SEMI_AUTO) {
                SmartConfigBean.FlowsBean flowsBean = configBean.getFlows().get(position);
                toolbar.setTitle(flowsBean.getTitle());
            }

            if (configMode.getMode() == ConfigMode.BLUE_FULLY_AUTO) {
                SmartConfigBean.FlowsBean flowsBean = configBean.getFlows().get(1);
                toolbar.setTitle(flowsBean.getTitle());
            }
        } else {
            if (configMode.getMode() == ConfigMode.BLUE_SEMI_AUTO) {
                toolbar.setTitle(getString(titles1[position]));
            }
            if (configMode.getMode() == ConfigMode.BLUE_FULLY_AUTO) {
                toolbar.setTitle(getString(titles2[position]));
            }
        }
    }

    @Override
    public void qureyConfigSuccess(SmartConfigBean configBean) {

        LogUtils.d("SmartConfigBean = " + JSON.toJSONString(configBean));
        this.configBean = configBean;
        // With a server config position 2 is passed; in semi-auto mode it reads flow 2.
        // Without a config position 0 is passed, showing the first fallback title.
        setConfigBeanView(this.configBean != null ? 2 : 0);
        // Semi-auto gets two pages: step 3 with flows 2 and 3, and Bluetooth step 5 with the
        // template's last flow and its error block.
        if (configMode.getMode() == ConfigMode.BLUE_SEMI_AUTO) {
            addStep3(this.configBean != null ? configBean.getFlows().get(2) : null, this.configBean != null ? configBean.getFlows().get(3) : null, homeId);
            addStep5Ble(this.configBean != null ? configBean.getFlows().get(this.configBean.getFlows().size() - 1) : null, this.configBean != null ? configBean.getError() : null);
        }

        // Fully auto has no Wi-Fi page. The token is requested here, and the single step 5 page
        // uses flow 1.
        if (configMode.getMode() == ConfigMode.BLUE_FULLY_AUTO) {
            mPresenter.getToken(homeId);
            addStep5Ble(this.configBean != null ? configBean.getFlows().get(1) : null, this.configBean != null ? configBean.getError() : null);
        }
        // Semi-auto starts at "1/2" and 50 percent, and fully auto at "1/1" and 100.
        setBarProgress();
    }

    @Override
    protected void back() {
        int position = viewPager.getCurrentItem();
        // In semi-auto, page 0 closes the screen. Page 1 closes too unless step 5 reports
        // "binding". In that case, confirming logs code 10107 and returns to page 0.
        if (configMode.getMode() == ConfigMode.BLUE_SEMI_AUTO) {
            if (position == 0) {
                finish();
            } else {
                if (!bindState.equals("binding")) {
                    finish();
                    return;
                }
                SimplePopWindow simplePopWindow = new SimplePopWindow(this, getString(R.string.lib_bind_isback), getString(R.string.lib_sure));
                simplePopWindow.show(rlLayout);
                simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
                    @Override
                    public void onSure() {
                        String error = String.format(Locale.getDefault(), getString(R.string.lib_bind_close_config),10107);
                        bindStep5BluFragment.sendErrorLog(error, 0);
                        viewPager.setCurrentItem(0);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
        // Fully auto has only one page. It closes directly, or after confirmation while binding,
        // and confirming logs code 10107 first.
        if (configMode.getMode() == ConfigMode.BLUE_FULLY_AUTO) {
            if (!bindState.equals("binding")) {
                finish();
                return;
            }
            SimplePopWindow simplePopWindow = new SimplePopWindow(this, getString(R.string.lib_bind_isback), getString(R.string.lib_sure));
            simplePopWindow.show(rlLayout);
            simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
                @Override
                public void onSure() {
                    String error = String.format(Locale.getDefault(), getString(R.string.lib_bind_close_config),10107);
                    bindStep5BluFragment.sendErrorLog(error, 0);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });

        }

    }


    @Override
    protected void intentConfigMode(String token, String ssid, String pwd, int version) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        bindStep5BluFragment.setBindParam(configMode, homeId, configMode.getUuid(), ssid, pwd, token, version, configMode.getProduct(), configMode.getDeviceName());
    }

    @Override
    public void qureyConfigFail(String error) {
        ToastUtils.showShort(error);
        finish();
    }

    @Override
    public void onTokenSuccess(String token) {
        bindStep5BluFragment.setBindParam(configMode, homeId, configMode.getUuid(), configMode.getSsid(), configMode.getPwd(), token, -1, configMode.getProduct(), configMode.getDeviceName());
    }

    @Override
    public void onTokenFailure(String errorCode, String errorMsg) {
        ToastUtils.showShort("errorCode : " + errorCode + " " + "errorMsg :" + errorMsg);
        finish();
    }

    /**
     * The screen asks the cloud for the template itself (initData), so only the model goes along.
     */
    public static void skip(Context context, SmartConfigBean configBean, BaseConfigModel model) {
        // Launches the class returned by ActivityReplaceManager.get, carrying only the model under
        // the key that onCreate reads.
        Intent intent = new Intent(context, ActivityReplaceManager.get(BluetoothBindActivity.class));
        intent.putExtra("congif_mode", model);
        context.startActivity(intent);
    }
}
