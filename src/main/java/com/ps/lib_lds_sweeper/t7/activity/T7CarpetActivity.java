/*
 * Edits two carpet settings through dp codes: "44" holds a mode string among adaptive, evade and
 * ignore, and "45" holds an on/off switch. A user action shows the loading indicator and publishes
 * a one-entry JSON object through the presenter. The screen never changes its own selection; it
 * waits for onDpUpdate, which hides the indicator and redraws the mode rows or the switch from the
 * reported value. carpetStr keeps the last reported mode, so tapping the current mode sends
 * nothing.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t7.model.T7CarpetModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7CarpetPresenter;
import com.ps.lib_lds_sweeper.t7.view.T7CarpetView;

import java.util.HashMap;
import java.util.Map;

import skin.support.other.SkinSwitchButtonEz;

public class T7CarpetActivity extends BaseMvpActivity<T7CarpetModel, T7CarpetView, T7CarpetPresenter> implements View.OnClickListener, T7CarpetView {
    /**
     * Mode rows: exactly one is selected when the last reported mode matches a known value, and
     * none otherwise.
     */
    private View rel_adaptive, rel_evade, rel_ignore;
    private SkinSwitchButtonEz carpet_switch_button;
    /**
     * Last mode reported by dp 44; it is null until the first report, so any first tap publishes.
     */
    private String carpetStr;

    @Override
    public T7CarpetPresenter initPresenter() {
        return new T7CarpetPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_carpet;
    }


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());

        carpet_switch_button = findViewById(R.id.carpet_switch_button);
        rel_adaptive = findViewById(R.id.rel_adaptive);
        rel_evade = findViewById(R.id.rel_evade);
        rel_ignore = findViewById(R.id.rel_ignore);

        rel_adaptive.setOnClickListener(this);
        rel_evade.setOnClickListener(this);
        rel_ignore.setOnClickListener(this);
        carpet_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) return;
            showLoadingView();
            // Sends {"45": isChecked}, for example {"45":true} when switched on; the switch is
            // later set from the dp 45 value that comes back.
            Map<String, Object> map = new HashMap<>(1);
            map.put("45", isChecked);
            mPresenter.publishDps(JSON.toJSONString(map));
        });
        // Device binding happens here in initView, which leaves initData empty.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);

    }

    @Override
    public void initData() {

    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7CarpetActivity.class)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.rel_adaptive) {
            // Re-tapping the mode already reported sends nothing; TextUtils.equals means a null
            // carpetStr never matches, so the tap is sent.
            if (!TextUtils.equals(carpetStr, "adaptive")) {
                publishDps("adaptive");
            }
        } else if (id == R.id.rel_evade) {
            if (!TextUtils.equals(carpetStr, "evade")) {
                publishDps("evade");
            }
        } else if (id == R.id.rel_ignore) {
            if (!TextUtils.equals(carpetStr, "ignore")) {
                publishDps("ignore");
            }
        }
    }

    /**
     * Shows the indicator, then sends a single-entry object; for "evade" the payload is
     * {"44":"evade"}. The selection itself is not changed here.
     */
    private void publishDps(String carpetMode) {
        showLoadingView();
        Map<String, Object> map = new HashMap<>(1);
        map.put("44", carpetMode);
        mPresenter.publishDps(JSON.toJSONString(map));
    }

    /**
     * Clears all three rows before selecting one. A value outside the three known modes therefore
     * leaves no row selected, yet is still stored in carpetStr.
     */
    private void freshCarpetClean(String carpet) {
        carpetStr = carpet;
        rel_adaptive.setSelected(false);
        rel_evade.setSelected(false);
        rel_ignore.setSelected(false);
        if (TextUtils.equals(carpet, "adaptive")) {
            rel_adaptive.setSelected(true);
        } else if (TextUtils.equals(carpet, "evade")) {
            rel_evade.setSelected(true);
        } else if (TextUtils.equals(carpet, "ignore")) {
            rel_ignore.setSelected(true);
        }
    }

    /**
     * Handles only the keys "44" and "45"; other dps are ignored. Each handled key hides the
     * loading indicator, whichever action started it.
     */
    @Override
    public void onDpUpdate(String id, Map<String, Object> dps) {
        A900Utlis.i("ssdfsdfsdg", JSON.toJSONString(dps));
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            switch (entry.getKey()) {
                case "44":
                    hideLoadingView();
                    // The mode is read with toString, so the reported value must not be null.
                    freshCarpetClean(entry.getValue().toString());
                    break;
                case "45":
                    hideLoadingView();
                    // Expects dp 45 to carry a Boolean, which the cast unboxes directly.
                    boolean che = (boolean) entry.getValue();
                    carpet_switch_button.setChecked(che);
                    break;
            }
        }
    }

    @Override
    public void showLoadingView() {
        // Starts the CommRawReceive indicator on this activity's handler, with no foreground check
        // and no switch to the UI thread.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        // Ends the indicator on the same handler used to start it.
        CommRawReceive.endPost(mHandler);
    }
}
