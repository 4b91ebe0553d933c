/*
 * Shows a recipe's cook time and temperatures and lets the user delay or start it. Commands go out
 * as event 279 carrying a data point map, and event 278 clears the loading view. Device state
 * comes from the cached device bean on each resume and from 264 events. Both paths go through
 * freshViewsWithDps, which keeps the power and mode fields that preCooking and startCooking read.
 * Subclasses hook in through the protected fields and methods.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.caldator.fryer.CheckDevice;
import com.caldator.fryer.R;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.model.T31CookbookModel;
import com.caldator.fryer.utils.FryerUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 菜谱详情：显示菜谱（intent extra "book_bean"），预约或开始烹饪；自建菜谱（isMine）还可删除。本页是 T1/T2 的（指令由首页下发），T21 由子类替换
 */
public class FryerCookbookDetailsActivity extends BaseActivity {

    protected BookBean.RecordsBean bookBean;
    protected TextView mixTv;
    /**
     * Starts false, so a screen that has never seen data point 1 treats the fryer as on.
     */
    protected boolean deviceIsOff;
    protected boolean deviceIsPullOpen;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_cookbook_details;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        // Only subclasses whose isMine returns true get the delete action.
        if (isMine()) {
            titlebar.setRightTitleText(getString(R.string.lib_fryer_cookbook_delete));
            titlebar.setRightTitleClickListener(v -> deleteBook());
        }
        mixTv = findViewById(R.id.t31_cookbook_details_mix);
        findViewById(R.id.t31_cookbook_details_pre).setOnClickListener(v -> preCooking());
        findViewById(R.id.t31_cookbook_details_start).setOnClickListener(v -> startCooking());
    }

    @Override
    public void initData() {
        // Fills the title and summary. The summary's three placeholders take the cook time,
        // Celsius temperature and Fahrenheit temperature, in that order.
        bookBean = (BookBean.RecordsBean) getIntent().getSerializableExtra("book_bean");
        ((Titlebar) findViewById(R.id.t31_title_bar)).setTitle(bookBean.getName());
        mixTv.setText(String.format(getString(R.string.lib_fiyer_t0_a_01_10), String.valueOf(bookBean.getCookTime()), String.valueOf(bookBean.getTemperatureC()), String.valueOf(bookBean.getTemperatureF())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cached state on every resume with isCache true, so a cached cooking status
        // cannot close the page.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        if (null != deviceBean) {
            freshViewsWithDps(deviceBean.getDps(), true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> postcard) {
        int code = postcard.getCode();
        // Code 263 closes the page only when the event's devId is CheckDevice.DEVICE_ID. Code 278
        // hides the loading view that startCooking showed.
        if (code == 264) {
            freshViewsWithDps((Map<String, Object>) postcard.getData(), false);
        } else if (code == 263) {
            SharedEventBean sharedEventBean = (SharedEventBean) postcard.getData();
            if (CheckDevice.DEVICE_ID.equals(sharedEventBean.getDevId())) {
                finish();
            }
        } else if (code == 278) {
            hideTransLoadingView();
        }
    }

    /**
     * @param isCache true 为缓存的设备状态，false 为设备实时上报
     */
    protected void freshViewsWithDps(Map<String, Object> dpsMap, boolean isCache) {
        // Each key is applied only when present; absent keys keep their last value.
        if (dpsMap.containsKey("1")) {
            deviceIsOff = !Boolean.TRUE.equals(dpsMap.get("1"));
        }
        if (dpsMap.containsKey("3")) {
            deviceMode = String.valueOf(dpsMap.get("3"));
        }
        // the fryer took the programme: the cooking screen opens from the home screen
        if (!isCache && dpsMap.containsKey("5")) {
            String status = String.valueOf(dpsMap.get("5"));
            if ("appointment".equals(status) || "cooking".equals(status)) {
                finish();
            }
        }
    }

    protected void preCooking() {
        // the delay page closes for a fryer that is off: power it on first, as Start cooking does
        if (deviceIsOff) {
            startCooking();
        }
        // Opens the delay page with the recipe's temperature in the current unit and its cook
        // time. deviceMode stays null until a map containing key 3 has been seen.
        FryerAppointmentActivity.skip(this, deviceMode, programTemperature(), bookBean.getCookTime(), false, false);
    }

    protected void startCooking() {
        Map<String, Object> params = new LinkedHashMap<>();
        // A fryer that is off gets only the power-on point, so this tap powers it on and starting
        // the program needs a second tap.
        if (deviceIsOff) {
            params.put("1", true);
        } else {
            // Example: in Celsius, a 180 °C recipe with cook time 15 sends
            // {"14":"c","6":180,"9":15,"2":true}.
            params.put("14", FryerUtils.isTemperatureC ? "c" : "f");
            params.put("6", programTemperature());
            params.put("9", bookBean.getCookTime());
            params.put("2", true);
        }
        showTransLoadingView();
        EventBus.getDefault().post(new BaseEvent<>(279, params));
    }

    /**
     * @return true：用户自建的菜谱（我的菜谱详情）
     */
    protected boolean isMine() {
        return false;
    }

    private void deleteBook() {
        showTransLoadingView();
        // On success the page closes; on error it stays open and shows the message.
        new T31CookbookModel(this).deleteBook(bookBean.getId(), new ApiObserver<>(this, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                hideTransLoadingView();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                hideTransLoadingView();
                ToastUtils.getDefaultMaker().show(msg);
            }
        }));
    }

    private int programTemperature() {
        // Picks the recipe temperature in the unit that FryerUtils.isTemperatureC selects.
        return FryerUtils.isTemperatureC ? bookBean.getTemperatureC() : bookBean.getTemperatureF();
    }

    private String deviceMode;

    public static void skip(Context context, BookBean.RecordsBean bookBean) {
        // The target class is whatever ActivityReplaceManager.get returns for this class, so a
        // registered replacement opens instead.
        context.startActivity(new Intent(context, ActivityReplaceManager.get(FryerCookbookDetailsActivity.class)).putExtra("book_bean", bookBean));
    }
}
