/*
 * Lets the user toggle seven repeat entries and returns the choice to the caller as a list of 0/1
 * flags. The incoming list becomes one selectable row per entry of M7_REPEAT_TIME, and
 * T7RepeatAdapter reports a fresh flag list on every tap. That list is sent back under "loopsList"
 * when the user leaves through the title bar or the back key.
 */
package com.caldator.rg.sweeper.t7.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.bean.Sweeper830WeekBean;
import com.caldator.rg.sweeper.t7.adapter.T7RepeatAdapter;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 重复
 */
public class T7RepeatActivity extends BaseActivity {

    /**
     * Holds seven label resources, and each label's index is also the index of its flag in the
     * loops list.
     */
    public static final int[] M7_REPEAT_TIME = new int[]{R.string.lib_rg_sweeper_t0_a_00_73,
            R.string.lib_rg_sweeper_t0_a_00_74, R.string.lib_rg_sweeper_t0_a_00_75, R.string.lib_rg_sweeper_t0_a_00_76,
            R.string.lib_rg_sweeper_t0_a_00_77, R.string.lib_rg_sweeper_t0_a_00_78, R.string.lib_rg_sweeper_t0_a_00_79};


    private List<Integer> loopsList;


    /**
     * The list is cast to ArrayList, so callers must pass one. The caller receives the result with
     * request code 1.
     */
    public static void skip(Activity activity, List<Integer> list) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T7RepeatActivity.class));
        intent.putIntegerArrayListExtra("M7RepeatActivityList", (ArrayList<Integer>) list);

        activity.startActivityForResult(intent, 1);
    }


    @Override
    public int onBindLayout() {
        return R.layout.activity_sweeper830_repeat;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {

        Titlebar title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(
                v -> {
                    setBackResult();
                    finish();
                });

    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        Intent intent = getIntent();
        loopsList = intent.getIntegerArrayListExtra("M7RepeatActivityList");
        // A missing extra counts as an empty list, so every row starts unselected.
        if (loopsList == null) {
            loopsList = new ArrayList<>();
        }

        RecyclerView mRecyclerView = findViewById(R.id.rg_sweeper_recycler);
        T7RepeatAdapter workTimeAdapter = new T7RepeatAdapter(this, getM7RepeatList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(workTimeAdapter);

        // Replaces the list with each new one from the adapter, so the returned result holds the
        // flags as of the last tap.
        workTimeAdapter.setListener(list -> {
            loopsList = list;
        });
    }

    /**
     * Example: selecting only the first and last rows gives [1, 0, 0, 0, 0, 0, 1]. If no row was
     * tapped, the list is returned as it was received.
     */
    private void setBackResult() {
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("loopsList", (ArrayList<Integer>) loopsList);
        setResult(RESULT_OK, intent);
    }

    private List<Sweeper830WeekBean> getM7RepeatList() {
        List<Sweeper830WeekBean> list = new ArrayList<>();

        for (int i = 0; i < M7_REPEAT_TIME.length; i++) {
            Sweeper830WeekBean bean = new Sweeper830WeekBean();
            bean.setName(M7_REPEAT_TIME[i]);
            // days missing from a shorter list count as unselected
            bean.setSelect(i < loopsList.size() && loopsList.get(i) == 1);
            list.add(bean);
        }
        return list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back button returns the result the same way the title bar does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBackResult();
        }
        return super.onKeyDown(keyCode, event);
    }
}
