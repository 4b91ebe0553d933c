/*
 * Provides a test screen for sending one dp by hand. The user types a dp id and chooses a boolean,
 * string or integer value, and each send button publishes a single-entry map through the
 * presenter. On start the screen also sets up the device, opens a P2P connection and then observes
 * sweeper data once, with callbacks that only log. The loading-view callbacks do nothing.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.v100.model.V100TestModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100TestPresenter;
import com.ps.lib_lds_sweeper.v100.view.V100TestView;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;
import com.calverex.smart.sweepe.p2p.manager.SweeperP2P;

import java.util.HashMap;
import java.util.Map;

public class V100TestActivity extends BaseMvpActivity<V100TestModel, V100TestView, V100TestPresenter> implements V100TestView, View.OnClickListener {

    private EditText mEd_dp;
    private EditText mEd_str;
    private EditText mEd_int;
    private RadioButton mRb_true;
    private static Map<String, String> sRawJson;

    static {
        sRawJson = new HashMap<>();
        sRawJson.put("清除地图", "{\"dInfo\":{\"ts\":1650090243514,\"userId\":\"ay1000000000000testUsr\"},\"data\":{\"cmd\":\"delCurMap\",\"value\":0},\"infoType\":21024}");
    }

    @Override
    public V100TestPresenter initPresenter() {
        return new V100TestPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_test;
    }

    @Override
    public void initView() {
        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> {
            finish();
        });
        mEd_dp = findViewById(R.id.ed_dp);
        mEd_str = findViewById(R.id.ed_str);
        mEd_int = findViewById(R.id.ed_int);
        mRb_true = findViewById(R.id.rb_true);
        View sendBoolean = findViewById(R.id.send_boolean);
        View sendStr = findViewById(R.id.send_str);
        View sendInt = findViewById(R.id.send_int);

        sendBoolean.setOnClickListener(this);
        sendStr.setOnClickListener(this);
        sendInt.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // Observation is started only inside the connection's onSuccess, so it needs the P2P
        // connection to succeed first; any data received is ignored.
        SweeperP2P sweeperP2P = new SweeperP2P();
        sweeperP2P.initP2PSDK(CheckDevice.DEVICE_ID, this);
        sweeperP2P.connectDeviceByP2P(CheckDevice.DEVICE_ID, new SweeperP2PCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("connectDeviceByP2P onSuccess");
                sweeperP2P.startObserverSweeperDataByP2P(CheckDevice.DEVICE_ID, DownloadType.P2PDownloadTypeOnce, new SweeperP2PCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d("startObserverSweeperDataByP2P onSuccess");
                    }

                    @Override
                    public void onFailure(int i) {
                        LogUtils.d("startObserverSweeperDataByP2P onFailure");
                    }
                }, new SweeperP2PDataCallback() {
                    @Override
                    public void onFailure(int i) {
                        LogUtils.d("startObserverSweeperDataByP2P onFailure i:" + i);
                    }

                    @Override
                    public void receiveData(int i, SweeperP2PBean sweeperP2PBean) {

                    }
                });
            }

            @Override
            public void onFailure(int i) {
                LogUtils.d("connectDeviceByP2P onFailure i:" + i);
            }
        });

    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100TestActivity.class));
        context.startActivity(intent);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showTransLoadingView() {

    }

    /**
     * The dp id is used exactly as typed, without trimming or checks, so an empty field publishes
     * under an empty key.
     */
    private String getDpId() {
        return mEd_dp.getText().toString();
    }

    private String getSendStr() {
        return mEd_str.getText().toString();
    }

    /**
     * Throws NumberFormatException when the field is empty or holds anything other than an
     * integer, in which case the click handler sends nothing.
     */
    private int getSendInt() {
        return Integer.valueOf(mEd_int.getText().toString());
    }

    /**
     * Sends the state of the "true" radio button only, so an unchecked button sends false.
     */
    private boolean getSendBoolean() {
        return mRb_true.isChecked();
    }

    @Override
    public void onClick(View v) {
        // Each id matches at most one branch, so one click publishes at most one map.
        int id = v.getId();
        if (id == R.id.send_boolean) {
            Map<String, Object> b = new HashMap<>();
            b.put(getDpId(), getSendBoolean());
            mPresenter.publishDps(b);
        }
        if (id == R.id.send_str) {
            Map<String, Object> b = new HashMap<>();
            b.put(getDpId(), getSendStr());
            mPresenter.publishDps(b);
        }
        if (id == R.id.send_int) {
            Map<String, Object> b = new HashMap<>();
            try {
                b.put(getDpId(), getSendInt());
            } catch (NumberFormatException e) {
                LogUtils.d("send_int invalid value: " + e.getMessage());
                // Returning here keeps an invalid integer from publishing an empty map.
                return;
            }
            mPresenter.publishDps(b);
        }
    }
}
