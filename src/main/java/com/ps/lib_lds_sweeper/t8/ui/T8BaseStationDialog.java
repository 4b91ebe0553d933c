/*
 * Bottom dialog for base-station actions: it hosts a T8BaseStationSettingView and two action rows,
 * backwash and key dust, whose clicks go to an OnBottomClickListener. While shown, two runnables
 * poll every 100 ms and dim a row and mark it selected for 30 s after a time stored in
 * SPStaticUtils under a per-device key. The backwash row is also dimmed whenever the merged robot
 * data says no mop is installed. show starts the polling and subscribes to T8MapMsgUtil data;
 * dismiss stops both.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.util.T8MapMsgUtil;
import com.ps.lib_lds_sweeper.t8.util.T8Util;

import java.util.HashMap;
import java.util.Map;

public class T8BaseStationDialog extends A900BottomBaseDialog implements MapDataListener {

    private final T8BaseStationSettingView baseStationView;
    private final View backwash, keyDust;
    /**
     * Merged data points from onDpUpdate; read by the backwash click check and by each wash poll,
     * so a change shows within about 100 ms.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private final Handler mHandler;

    public T8BaseStationDialog(Context context) {
        super(context);
        View contentView = View.inflate(context, R.layout.dialog_lds_t8_base_station, null);
        setContentView(contentView);

        baseStationView = findViewById(R.id.base_station_view);
        backwash = findViewById(R.id.backwash_rel);
        backwash.setOnClickListener(v -> {
            // Checks run in order: with no mop the mop toast wins even though the row is also
            // selected then, so the selected toast appears only during the 30 s window.
            if (!T8Util.mopInstalled(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_25);
            } else if (v.isSelected()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_101);
            } else {
                if (onBottomClickListener != null)
                    onBottomClickListener.onBackwashClick();
            }
        });
        keyDust = findViewById(R.id.key_dust_rel);
        keyDust.setOnClickListener(v -> {
            if (v.isSelected()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_38);
            } else {
                if (onBottomClickListener != null)
                    onBottomClickListener.onKeyDustClick();
            }
        });
        // Created on the thread running the constructor, so polling runs on that thread's looper.
        mHandler = new Handler();
    }

    Runnable mRunnable_dust = new Runnable() {
        @Override
        public void run() {
            if (keyDust != null) {
                long current = System.currentTimeMillis();
                // A missing timestamp defaults to 0, giving an interval far above 30000 and an
                // enabled row; a stored time in the future gives a negative interval, also
                // enabled. Example: stored 12000 ms ago, the interval falls inside the window, so
                // the row dims to 0.4 and its clicks only toast.
                long interval = current - SPStaticUtils.getLong("dust_time_" + CheckDevice.DEVICE_ID, 0);
                if (interval > 0 && interval < 30000) {
                    setAlpha(keyDust, 0.4f);
                    keyDust.setSelected(true);
                } else {
                    setAlpha(keyDust, 1);
                    keyDust.setSelected(false);
                }
            }
            // Reschedules itself every 100 ms until dismiss clears the handler. After a dismiss, a
            // later show restarts polling.
            if (mHandler != null)
                mHandler.postDelayed(this, 100);
        }
    };
    Runnable mRunnable_wash = new Runnable() {
        @Override
        public void run() {
            if (backwash != null) {
                long current = System.currentTimeMillis();
                long interval = current - SPStaticUtils.getLong("wash_time_" + CheckDevice.DEVICE_ID, 0);
                if (interval > 0 && interval < 30000) {
                    setAlpha(backwash, 0.4f);
                    backwash.setSelected(true);
                } else {
                    // Outside the window the row falls back to mop presence instead of always
                    // being re-enabled.
                    updateBackwash();
                }
            }
            if (mHandler != null)
                mHandler.postDelayed(this, 100);
        }
    };

    public void updateBackwash() {
        if (T8Util.mopInstalled(mRobotInfo)) {
            setAlpha(backwash, 1);
            backwash.setSelected(false);
        } else {
            setAlpha(backwash, 0.4f);
            backwash.setSelected(true);
        }
    }

    /**
     * Recurses to leaf views and sets alpha only on them; a ViewGroup's own alpha is never
     * touched, so a container's background stays unchanged.
     */
    private void setAlpha(View view, float alpha) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setAlpha(((ViewGroup) view).getChildAt(i), alpha);
            }
        } else {
            view.setAlpha(alpha);
        }
    }

    @Override
    public void show() {
        super.show();
        // Clearing first keeps a second show from posting a second copy of each runnable and
        // doubling the polling.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(mRunnable_dust);
        mHandler.post(mRunnable_wash);
        T8MapMsgUtil.getInstance(getContext()).addMapDataListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mHandler.removeCallbacksAndMessages(null);
        // With the listener removed, mRobotInfo keeps its last values until updates arrive after
        // the next show.
        T8MapMsgUtil.getInstance(getContext()).removeMapDataListener(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        mRobotInfo.putAll(dps);
    }

    private OnBottomClickListener onBottomClickListener;

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    public void setOnBaseStationClickListener(T8BaseStationSettingView.OnBaseStationClickListener listener) {
        baseStationView.setOnClickListener(listener);
    }

    public interface OnBottomClickListener {
        void onBackwashClick();

        void onKeyDustClick();
    }
}
