/*
 * Fetches the device's log entries for dp "11" once, through the home SDK's request API, with no
 * paging. It fills a D5ExceptionMessageAdapter over the local list, and shows the empty view when
 * nothing comes back. Errors are only shown as a toast.
 */
package com.caldator.rg.sweeper.d5.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d5.adapter.D5ExceptionMessageAdapter;
import com.caldator.rg.sweeper.d5.bean.D5ExceptionMessageBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's error history: each report of the error dp "11" with its time and text.
 */
public class D5ExceptionMessageActivity extends BaseActivity {
    private final List<D5ExceptionMessageBean.DpsBean> list = new ArrayList<>();

    public static void skip(Activity context) {
        // ActivityReplaceManager may return a registered subclass in place of this screen.
        context.startActivity(new Intent(context, ActivityReplaceManager.get(D5ExceptionMessageActivity.class)));
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_d5_exception_message;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void initData() {
        RecyclerView recyclerView = findViewById(R.id.exception_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        D5ExceptionMessageAdapter adapter = new D5ExceptionMessageAdapter(this, list);
        recyclerView.setAdapter(adapter);
        View noMessage = findViewById(R.id.d7_no_message);
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("dpIds", "11");
        // Only the first 50 entries, in descending order, are requested; older entries are never
        // loaded.
        map.put("offset", 0);
        map.put("limit", 50);
        map.put("sortType", "DESC");
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map,
                D5ExceptionMessageBean.class, new IThingDataCallback<D5ExceptionMessageBean>() {
                    @Override
                    public void onSuccess(D5ExceptionMessageBean result) {
                        list.clear();
                        // A reply with null dps counts as empty, so the no-message view appears.
                        if (result.getDps() != null) {
                            list.addAll(result.getDps());
                        }
                        adapter.notifyDataSetChanged();
                        noMessage.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(String code, String message) {
                        // The list and the empty view are left as they were, so on the first load
                        // the screen stays blank.
                        ToastUtils.getDefaultMaker().show(message);
                    }
                });
    }
}
