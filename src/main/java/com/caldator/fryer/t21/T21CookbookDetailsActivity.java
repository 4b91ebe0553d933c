/*
 * Shows one cookbook recipe for this fryer model and starts it on the device. Before showing the
 * recipe, it raises the recipe's Fahrenheit temperature to at least 170. Power state (key "1") and
 * key "102" are tracked from data-point maps. Both preCooking and startCooking go through one
 * gate: it offers to switch the device on, or shows a message while key "102" is true. Only when
 * neither applies does it send the program, with an optional delay picked in a wheel popup. A live
 * mode report of appointment, cooking, warm or stop then closes this screen and two earlier
 * cookbook screens.
 */
package com.caldator.fryer.t21;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.R;
import com.caldator.fryer.activity.FryerCookbookDetailsActivity;
import com.caldator.fryer.activity.FryerMyCollectionActivity;
import com.caldator.fryer.activity.FryerSmartCookbookTopActivity;
import com.caldator.fryer.popup.T21WheelViewPopWindow;
import com.caldator.fryer.popup.T31NoClickPopWindow;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class T21CookbookDetailsActivity extends FryerCookbookDetailsActivity {


    /**
     * Created on the first pre-cook tap and reused for later taps; its click listener is set again
     * on every show.
     */
    private T21WheelViewPopWindow appointmentPop;
    /**
     * Delay picked in the wheel popup; 0 means none, and cookingClick adds key "6" only while this
     * is above 0.
     */
    private int appointmentTime;
    /**
     * Set when the user confirms switching the device on, so the next live report with key "1"
     * true shows the toast once and clears it.
     */
    private boolean isClickTurnOn;

    @Override
    public void initData() {
        super.initData();
        // Only the Fahrenheit value is clamped, and the clamped bean is what cookingClick later
        // sends, e.g. a 160F recipe is shown and sent as 170F while its Celsius value stays as
        // stored.
        if (bookBean.getTemperatureF() < 170) {
            bookBean.setTemperatureF(170);
        }
        mixTv.setText(String.format(getString(R.string.lib_fiyer_t0_a_01_10), String.valueOf(bookBean.getCookTime()), String.valueOf(bookBean.getTemperatureC()), String.valueOf(bookBean.getTemperatureF())));
    }

    @Override
    protected void freshViewsWithDps(Map<String, Object> dpsMap, boolean isCache) {
        // Key "1" true means powered on; the loading view is hidden only for a live report, never
        // for a cached one.
        if (dpsMap.containsKey("1")) {
            deviceIsOff = !(boolean) dpsMap.get("1");
            if (!deviceIsOff && !isCache) {
                hideTransLoadingView();
                if (isClickTurnOn) {
                    isClickTurnOn = false;
                    ToastUtils.getDefaultMaker().show(getString(R.string.lib_fiyer_t0_a_01_23));
                }
            }
        }
        if (dpsMap.containsKey("102")) {
            // While this is true, clickPreAndCooking shows a message instead of sending any
            // program.
            deviceIsPullOpen = (Boolean) dpsMap.get("102");
        }

        if (!isCache && dpsMap.containsKey("5")) {
            String mode = (String) dpsMap.get("5");
            // Any of these modes in a live report means the device has accepted a program, so the
            // cookbook top and collection screens are closed along with this one.
            if ("appointment".equals(mode) || "cooking".equals(mode) || "warm".equals(mode) || "stop".equals(mode)) {
                hideTransLoadingView();
                ActivityManager.getInstance().finishActivity(ActivityReplaceManager.get(ActivityReplaceManager.get(FryerSmartCookbookTopActivity.class)));
                ActivityManager.getInstance().finishActivity(ActivityReplaceManager.get(ActivityReplaceManager.get(FryerMyCollectionActivity.class)));
                finish();
            }
        }

    }

    @Override
    protected void preCooking() {
        clickPreAndCooking(true);
    }

    @Override
    protected void startCooking() {
        clickPreAndCooking(false);
    }

    /**
     * Checks run in order: power off first, then key "102"; only when both are clear does it open
     * the delay picker or send the command directly. Cancel in either popup closes this screen.
     */
    private void clickPreAndCooking(boolean isPreCooking) {
        if (deviceIsOff) {
            T31NoClickPopWindow window = new T31NoClickPopWindow(this, getString(R.string.lib_fiyer_t0_a_00_34));
            window.show(mixTv);
            window.setPopClickListener(new T31NoClickPopWindow.OnPopClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSure() {
                    isClickTurnOn = true;
                    Map<String, Object> hashMap = new LinkedHashMap<>(1);
                    hashMap.put("1", true);
                    showTransLoadingView();
                    // The loading view stays up until a live report with key "1" true hides it in
                    // freshViewsWithDps.
                    EventBus.getDefault().post(new BaseEvent<>(279, hashMap));
                }
            });
        } else if (deviceIsPullOpen) {
            T31NoClickPopWindow window = new T31NoClickPopWindow(this, getString(R.string.lib_fiyer_t0_a_00_35));
            window.show(mixTv);
            window.setPopClickListener(new T31NoClickPopWindow.OnPopClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSure() {
                    // The flag is read again at confirm time, since a live report may have cleared
                    // it while the popup was open.
                    if (deviceIsPullOpen) {
                        ToastUtils.getDefaultMaker().show(getString(R.string.lib_fiyer_t0_a_00_35));
                    } else {
                        Map<String, Object> hashMap = new LinkedHashMap<>(1);
                        hashMap.put("1", true);
                        showTransLoadingView();
                        EventBus.getDefault().post(new BaseEvent<>(275, hashMap));
                    }
                }
            });
        } else {
            if (isPreCooking) {
                preCookingClick();
            } else {
                cookingClick();
            }
        }
    }

    private void preCookingClick() {
        if (null == appointmentPop) {
            appointmentPop = new T21WheelViewPopWindow(this, 0, false);
        }
        appointmentPop.show(mixTv);
        appointmentPop.setPopClickListener(new T21WheelViewPopWindow.OnPopClickListener() {
            @Override
            public void onSure(int time, String text) {
                // A zero pick sends nothing and leaves the popup's result unused.
                if (time == 0) {
                    return;
                }
                // Used by the next command only; it is cleared once key "6" has been added.
                appointmentTime = time;
                cookingClick();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void cookingClick() {
        showTransLoadingView();
        // LinkedHashMap keeps insertion order: program "3", optional delay "6", time "7",
        // Fahrenheit "103", then "2" true; e.g. with appointmentTime 30 the keys go 3, 6, 7, 103,
        // 2, and with 0 key "6" is left out.
        Map<String, Object> options = new LinkedHashMap<>();
        options.put("3", "dfb11");
        if (appointmentTime > 0) {
            options.put("6", appointmentTime);
            appointmentTime = 0;
        }
        options.put("7", bookBean.getCookTime());
        options.put("103", bookBean.getTemperatureF());
        options.put("2", true);
        // 发送命令
        EventBus.getDefault().post(new BaseEvent<>(279, options));
    }
}
