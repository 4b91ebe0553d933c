/*
 * Screen that shows and returns a list of timer repeat options. The caller passes the list under
 * the extra "loops", and FilterEverydayTimerAdapter displays it in a vertical list. The title
 * bar's left button and the back key both go through result(), which sends the adapter's current
 * list back under the same key with RESULT_OK and closes the screen.
 */
package com.caldator.filter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.filter.R;
import com.caldator.filter.adapter.FilterEverydayTimerAdapter;
import com.caldator.filter.bean.FilterEverydayTimerStute;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;

public class FilterTuyaRepetitionModeActivity extends BaseActivity {
    private Titlebar titlebar;
    private RecyclerView recyclerView;
    private FilterEverydayTimerAdapter timerAdapter;
    private ArrayList<FilterEverydayTimerStute> loops;

    @Override
    public int onBindToolbarLayout() {
        // 0 means no separate toolbar layout; the Titlebar inside the main layout is used instead.
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.filter_activity_repetition_mode_tuya;
    }

    @Override
    public void initView() {
        titlebar = findViewById(R.id.titlebar_act_repetition);
        titlebar.setLeftTitleClickListener(view -> result());
        recyclerView = findViewById(R.id.rv_act_repetition_mode);
    }

    @Override
    public void initData() {
        timerAdapter = new FilterEverydayTimerAdapter(this);
        // The same "loops" key is used for the returned data, so the caller reads that key in
        // onActivityResult.
        loops = getIntent().getParcelableArrayListExtra("loops");
        timerAdapter.setItemM(loops);
        recyclerView.setAdapter(timerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public static void skip(Activity activity, ArrayList<FilterEverydayTimerStute> loops) {
        Intent intent = new Intent(activity, FilterTuyaRepetitionModeActivity.class);
        intent.putExtra("loops", loops);
        // Request code 12562 lets the calling activity tell this screen's result apart in
        // onActivityResult.
        activity.startActivityForResult(intent, 12562);
    }

    private void result() {
        // The adapter's list is cast to ArrayList so it can go into putParcelableArrayListExtra.
        // The cast requires the adapter to hold an ArrayList.
        ArrayList<FilterEverydayTimerStute> timerStutes = (ArrayList) timerAdapter.getItemM();
        Intent data = new Intent();
        data.putParcelableArrayListExtra("loops", timerStutes);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result();
            // result() has already set the result and called finish(). Returning false here skips
            // the default back handling for this key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
