/*
 * Lets the user toggle seven repeat items and returns the choice as an int bit mask. initView tags
 * item i with the value 2^i and gives every item one click listener that flips that bit and the
 * item's selected state. initData then loads the incoming mask and marks matching items, so it
 * needs the tags set first. The mask goes back under "skip_result" with RESULT_OK when leaving by
 * the title bar or the back key.
 */
package com.ps.app.lib_smart_lock.t1.activity;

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

public class T1RepeatChoiceActivity extends BaseActivity {

    /**
     * List order fixes the bit: the item at index i owns bit i.
     */
    private List<View> list;
    /**
     * Bit mask: bit i set means item repeat i is selected.
     */
    private int repeatTime;

    /**
     * Callers read the updated mask in onActivityResult with request code 12562.
     */
    public static void skip(Activity activity, int repeatTime) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T1RepeatChoiceActivity.class));
        intent.putExtra("repeatTime", repeatTime);
        activity.startActivityForResult(intent, 12562);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_repeat_choice;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(view -> {
            setTimeResult();
            finish();
        });
        View item0 = findViewById(R.id.repeat0);
        View item1 = findViewById(R.id.repeat1);
        View item2 = findViewById(R.id.repeat2);
        View item3 = findViewById(R.id.repeat3);
        View item4 = findViewById(R.id.repeat4);
        View item5 = findViewById(R.id.repeat5);
        View item6 = findViewById(R.id.repeat6);
        list = new ArrayList<>();
        list.add(item0);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        list.add(item5);
        list.add(item6);
        View.OnClickListener clickListener = view -> {
            int guide = (int) view.getTag();
            // XOR flips only this item's bit; for example, mask 5 (items 0 and 2) with item 2's
            // tag 4 gives 1, so item 2 turns off. Bits of other items, including any above bit 6
            // from the caller, are left as they were.
            repeatTime ^= guide;
            boolean hasChoice = (repeatTime & guide) == guide;
            view.setSelected(hasChoice);
        };
        for (int i = 0; i < list.size(); i++) {
            View view = list.get(i);
            // For i from 0 to 6 this gives 1, 2, 4 and so on up to 64.
            view.setTag((int) Math.pow(2, i));
            view.setOnClickListener(clickListener);
        }
    }

    @Override
    public void initData() {
        // A missing extra means no item starts selected.
        repeatTime = getIntent().getIntExtra("repeatTime", 0);
        for (int i = 0; i < list.size(); i++) {
            View view = list.get(i);
            int guide = (int) view.getTag();
            view.setSelected((repeatTime & guide) == guide);
        }
    }

    /**
     * 得到结果进行回调
     */
    private void setTimeResult() {
        LogUtils.d("repeatTime = " + repeatTime);
        Intent intent = new Intent();
        intent.putExtra("skip_result", repeatTime);
        // Only sets the result; the title bar listener calls finish itself, and the back key
        // leaves that to the default handling.
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before the default back handling runs, so the mask is returned.
            setTimeResult();
        }
        return super.onKeyDown(keyCode, event);
    }
}
