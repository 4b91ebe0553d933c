/*
 * Shows the lines of a text file, newest first, in a RecyclerView. The path comes from the
 * filePath extra that skip puts on the intent. initView reads the file immediately, and the right
 * title button reads it again to refresh the list. Reading happens on the calling thread, and
 * tapping an item does nothing.
 */
package com.ps.lib_lds_sweeper.test.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.test.adapter.LogListAdapter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class P2PLogActivity extends BaseActivity implements LogListAdapter.OnItemClickListener {

    private RecyclerView mRv;
    private LogListAdapter mLogListAdapter;
    /**
     * Path taken from the launching intent; it is null if the extra was absent.
     */
    private String mFilePath;

    @Override
    public int onBindLayout() {
        return R.layout.activity_p2p_log;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mLogListAdapter = new LogListAdapter(this, null);
        mLogListAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mLogListAdapter);

        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(v -> {
            // With no path there is nothing to reread, so a refresh tap is ignored.
            if (!TextUtils.isEmpty(mFilePath)) {
                readFile(mFilePath);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            mFilePath = intent.getStringExtra("filePath");
            // A null path makes the FileReader constructor throw. readFile catches this, and the
            // list is left empty.
            readFile(mFilePath);
        }
    }

    @Override
    public void initData() {

    }

    private void readFile(String name) {
        List<String> logList = new ArrayList<>();
        try {
            // Any error is caught and printed. Lines read before the failure are still shown,
            // because logList is kept and handed to the adapter.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(name));
            String line;
            // newest lines first
            while ((line = bufferedReader.readLine()) != null) {
                // Inserting each line at index 0 reverses the file order, so lines a, b, c are
                // shown as c, b, a.
                logList.add(0, line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new list replaces the old one on each read, so a refresh never duplicates lines.
        mLogListAdapter.setList(logList);
        mLogListAdapter.notifyDataSetChanged();
    }

    public static void skip(Context context, String filePath) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(P2PLogActivity.class));
        // The key must match the one initView reads with getStringExtra.
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(String value) {

    }
}
