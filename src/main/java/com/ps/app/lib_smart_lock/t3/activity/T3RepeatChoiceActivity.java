/*
 * Edits a repeat choice held as a bit mask over seven option views and returns it as an int.
 * initView tags view i with 2^i and toggles that bit on each click. initData needs those tags, so
 * it must run after initView; it loads the incoming mask and marks the matching views selected.
 * Both the title bar and the back key put the mask under "skip_result" with RESULT_OK.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class T3RepeatChoiceActivity extends BaseActivity {
    /**
     * Bit i set means option view i is selected; clicks only touch bits 0 to 6.
     */
    private int repeatTime;
    private List<View> list;


    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_repeat_choice;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> {
            setTimeResult();
            finish();
        });

        View repeat0 = findViewById(R.id.repeat0);
        View repeat1 = findViewById(R.id.repeat1);
        View repeat2 = findViewById(R.id.repeat2);
        View repeat3 = findViewById(R.id.repeat3);
        View repeat4 = findViewById(R.id.repeat4);
        View repeat5 = findViewById(R.id.repeat5);
        View repeat6 = findViewById(R.id.repeat6);
        list = new ArrayList<>();
        list.add(repeat0);
        list.add(repeat1);
        list.add(repeat2);
        list.add(repeat3);
        list.add(repeat4);
        list.add(repeat5);
        list.add(repeat6);

        View.OnClickListener onClickListener = v -> {
            int tag = (int) v.getTag();
            // XOR flips only this view's bit. Example: mask 5 (binary 101) with repeat2 tapped
            // (tag 4) gives 1, so repeat2 is deselected.
            repeatTime = (repeatTime ^ tag); //异或
            v.setSelected((repeatTime & tag) == tag);
        };

        for (int i = 0; i < list.size(); i++) {
            View view = list.get(i);
            // Gives tags 1, 2, 4 up to 64 for repeat0 to repeat6.
            view.setTag((int) Math.pow(2, i));
            view.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void initData() {
        // Defaults to 0, so no view is selected when the caller sends no mask.
        repeatTime = getIntent().getIntExtra("repeatTime", 0);
        for (int i = 0; i < list.size(); i++) {
            View view = list.get(i);
            int tag = (int) view.getTag();
            view.setSelected((repeatTime & tag) == tag);
        }
    }

    /*
     * 返回结果
     * */
    private void setTimeResult() {
        LogUtils.d("repeatTime = " + repeatTime);
        Intent intent = new Intent();
        intent.putExtra("skip_result", repeatTime);
        setResult(RESULT_OK, intent);
    }


    /*
     * 重写返回键
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set without consuming the key, so super still handles the back press
            // afterwards.
            setTimeResult();
        }
        return super.onKeyDown(keyCode, event);
    }


    public static void skip(Activity activity, int repeatTime) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T3RepeatChoiceActivity.class));
        intent.putExtra("repeatTime", repeatTime);
        // Uses the same request code, 12562, as T3RecordCustomTimeActivity.skip.
        activity.startActivityForResult(intent, 12562);
    }
}
