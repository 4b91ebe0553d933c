/*
 * Wi-Fi (AP mode) binding wizard that builds its five pages only after the server replies with a
 * setup template. onCreate reads the config model from the intent, and initData asks the presenter
 * for the template with type 1. The presenter answers through qureyConfigSuccess or
 * qureyConfigFail. On success the pages are added in order, and their titles track the current
 * page. The back-key rules depend on the page index and on the bindState reported by the last
 * page.
 */
package com.caldator.bind.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.bind.R;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.custom.CustomViewPager;
import com.caldator.bind.model.ApBindModel;
import com.caldator.bind.presenter.ApBindPresenter;
import com.caldator.bind.view.ApBindView;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.bind.ApConfigModel;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.ps.app.main.lib.view.SimplePopWindow;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Desc : 绑定
 */
public class ApBindActivity extends BaseBindActivity<ApBindModel, ApBindView, ApBindPresenter> implements ApBindView{

    /**
     * Server address handed to the presenter. It stays null if the intent carries no "congif_mode"
     * extra.
     */
    private String hostUrl;
    private String product;
    private long homeId;
    /**
     * Template from the server. While it is null, page titles fall back to the local titles array.
     */
    private SmartConfigBean configBean;
    /**
     * One fallback title per page, five in all, indexed by the page position.
     */
    private int[] titles = {R.string.lib_bind_step_title1, R.string.lib_bind_step_title2,
            R.string.lib_bind_step_title3, R.string.lib_bind_step_title4, R.string.lib_bind_step_title5};
    private String deviceName;
    @Override
    public ApBindPresenter initPresenter() {
        return new ApBindPresenter(this, hostUrl);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate, so any base setup that reaches
        // initPresenter or initData already sees hostUrl and product. Without the extra, homeId
        // stays 0 and the strings stay null, and the log line shows those values.
        ApConfigModel configBean = (ApConfigModel) getIntent().getSerializableExtra("congif_mode");
        if(configBean!=null) {
            hostUrl = configBean.getUrl();
            product = configBean.getProduct();
            homeId = configBean.getHomeId();
            deviceName = configBean.getDeviceName();
        }
        LogUtils.i("homeId :" + homeId + "，deviceName :"+deviceName);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Query body holds the product and type 1. BluetoothBindActivity sends type 2 for its
        // template.
        Map<String,Object> map=new HashMap<>();
        map.put("product",product);
        map.put("type",1);
        mPresenter.getBindSmartconfig(map);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setConfigBeanView(position);
    }

    private void setConfigBeanView(int position) {
        // With a template, the title comes from the flow at the same index as the page. For
        // example, page 2 shows flow 2's title. Without one, it comes from titles[position].
        if (configBean != null) {
            SmartConfigBean.FlowsBean flowsBean = configBean.getFlows().get(position);
            toolbar.setTitle(flowsBean.getTitle());
        } else {
            toolbar.setTitle(getString(titles[position]));
        }
    }

    @Override
    public void qureyConfigSuccess(SmartConfigBean configBean) {
        this.configBean = configBean;
        setConfigBeanView(0);
        addStep1(this.configBean != null ? configBean.getFlows().get(0) : null);
        addStep2(this.configBean != null ? configBean.getFlows().get(1) : null);
        addStep3(this.configBean != null ? configBean.getFlows().get(2) : null,this.configBean != null ? configBean.getFlows().get(3) : null, homeId);
        addStep4(this.configBean != null ? configBean.getFlows().get(3) : null);
        addStep5Ap(this.configBean != null ? configBean.getFlows().get(4) : null, this.configBean != null ? configBean.getError() : null);
        setBarProgress();
    }

    @Override
    protected void back() {
        int position=viewPager.getCurrentItem();
        if(position==0){
            finish();
        }else if(position==stepFrament.size()-1){
            // bindState starts as "" and changes only through the step-5 status callback.
            if(!bindState.equals("binding")){
                finish();
                return;
            }
            SimplePopWindow simplePopWindow=new SimplePopWindow(this,getString(R.string.lib_bind_isback), getString(R.string.lib_sure));
            simplePopWindow.show(rlLayout);
            simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
                @Override
                public void onSure() {
                    // On confirm, a close message with code 10107 goes through the step-5 log. The
                    // wizard then returns to page 0, and a code-12010 entry for step 5 is queued
                    // under "bind", keyed by the stored device name.
                    String error=String.format(Locale.getDefault(),getString(R.string.lib_bind_close_config),10107);
                    bindStep5ApFragment.sendErrorLog(error,0);
                    viewPager.setCurrentItem(0);
                    ErrorTipsBean.LogsBean bean=new ErrorTipsBean.LogsBean();
                    bean.setCode("12010");
                    bean.setMsg("");
                    bean.setInput("");
                    bean.setSetp(5);
                    bean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                    ErrorTipsUtils.addTempError("bind",SPStaticUtils.getString("bind_device_name"),bean);

                }

                @Override
                public void onCancel() {

                }
            });
        }else{
            viewPager.setCurrentItem(position-1);
        }
    }


    @Override
    public void qureyConfigFail(String error) {
        // A failed template query shows the error and closes the screen, so no pages are ever
        // built.
        ToastUtils.showShort(error);
        finish();
    }
    @Override
    protected void intentConfigMode(String token, String ssid, String pwd, int version) {
        LogUtils.d("sendErrorLog :deviceName = "+deviceName);
        bindStep5ApFragment.setBindParam(ssid,pwd,token,version,product,deviceName);
        bindStep4Fragment.setSsid(ssid);
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
    }

    /**
     * The screen asks the cloud for the template itself (initData), so only the model goes along.
     */
    public static void skip(Context context, SmartConfigBean configBean, BaseConfigModel model) {
        // The class to launch comes from ActivityReplaceManager.get, not from ApBindActivity
        // directly. Only the model is put on the intent, under the key that onCreate reads.
        Intent intent = new Intent(context, ActivityReplaceManager.get(ApBindActivity.class));
        intent.putExtra("congif_mode", model);
        context.startActivity(intent);
    }
}
