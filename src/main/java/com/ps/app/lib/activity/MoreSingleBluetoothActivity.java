/*
 * Lists the Bluetooth entries passed in the launch intent and titles the screen with the first
 * entry's name. Tapping a row posts a BaseEvent with code 5005, carrying that entry's UUID, on the
 * default EventBus and then closes the screen. The screen also closes on events 12569 and 12565,
 * and on 12560 when GPSUtil reports location as off. skip stores the list under the same extra key
 * that initData reads back, so the key must match in both places.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.adapter.MoreSingleBluetoothAdapter;
import com.ps.app.lib.bean.SingleMoreBluetoothBean;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.view.Titlebar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreSingleBluetoothActivity extends BaseActivity {

    private Titlebar titlebar;

    /**
     * The same list object is handed to the adapter, so filling it and calling
     * notifyDataSetChanged is how rows appear.
     */
    private final List<SingleMoreBluetoothBean> mList = new ArrayList<>();
    private MoreSingleBluetoothAdapter adapter;
    @Override
    public int onBindLayout() {
        return R.layout.activity_more_single_bluetooth;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        titlebar = findViewById(R.id.toolbar_root);
        titlebar.setLeftTitleClickListener(v -> finish());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
        // The margin is applied only when the title bar already has margin layout params.
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = getStatusBarHeight();
        }
        RecyclerView recycle = findViewById(R.id.recycle);
        adapter = new MoreSingleBluetoothAdapter(this,mList);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        // position indexes mList, which is filled once in initData and not changed afterwards, so
        // it stays valid for every row.
        adapter.setClickListener(position -> {
            EventBus.getDefault().post(new BaseEvent<>(5005, mList.get(position).getUuid()));
            finish();
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            List<SingleMoreBluetoothBean> singleMoreBluetoothBeans = (List<SingleMoreBluetoothBean>) intent.getSerializableExtra("SingleMoreBluetoothBean");
            mList.addAll(singleMoreBluetoothBeans);
            adapter.notifyDataSetChanged();
            // The title comes from the first entry only, even when the list holds several entries.
            titlebar.setTitle(singleMoreBluetoothBeans.get(0).getName());
        }
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        // The base class handles the event first, then this screen checks the codes that close it.
        super.eventBusParam(event);
        int code = event.getCode();
        LogUtils.d(code);
        switch (code) {
            case 12560:
                // For 12560 the screen closes only when location is reported off. If it is on, the
                // event is ignored.
                if (!GPSUtil.isOPen(this)) {
                    finish();
                }
                break;
            case 12569:
            case 12565:
                finish();
                break;
            default:
                break;
        }
    }

    public static void skip(Context context,List<SingleMoreBluetoothBean> singleMoreBluetoothBean){
        Intent intent = new Intent(context, ActivityReplaceManager.get(MoreSingleBluetoothActivity.class));
        // The list is cast to Serializable for the extra, so the runtime list type must implement
        // Serializable or the cast throws ClassCastException.
        intent.putExtra("SingleMoreBluetoothBean", (Serializable) singleMoreBluetoothBean);
        context.startActivity(intent);
    }
}
