/*
 * Browses files starting at the app's cache directory under external storage and lists the entries
 * in a RecyclerView. Tapping a directory lists its entries, and tapping a file opens it in
 * P2PLogActivity. mFile holds the directory being shown. mBackCount counts how many levels the
 * user has moved below the start directory, so the title bar's back button goes up one level until
 * the count is zero and then finishes the activity.
 */
package com.ps.lib_lds_sweeper.test.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.test.adapter.FileManagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerActivity extends BaseActivity implements FileManagerAdapter.OnItemClickListener {

    private RecyclerView mRv;
    private FileManagerAdapter mFileManagerAdapter;
    /**
     * Directory whose entries are currently listed; back navigation uses its parent.
     */
    private File mFile;
    /**
     * Depth below the start directory: incremented on each descent and decremented on each step
     * back, so it never goes below zero.
     */
    private int mBackCount;

    @Override
    public int onBindLayout() {
        return R.layout.activity_file_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setLeftTitleClickListener(v -> {
            if (mBackCount > 0) {
                mBackCount--;
                // Moves up by taking the parent of the shown directory, which works only because
                // each descent set mFile to the child directory.
                getFileList(mFile.getParentFile());
            } else {
                finish();
            }
        });

        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mFileManagerAdapter = new FileManagerAdapter(this, null);
        mFileManagerAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mFileManagerAdapter);
    }

    @Override
    public void initData() {
        // Fixed path built from the package name. If the directory is missing, list() returns null
        // and the screen shows an empty list.
        getFileList(new File("/sdcard/Android/data/" + getPackageName() + "/cache"));
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(FileManagerActivity.class)));
    }

    private void getFileList(File path) {
        mFile = path;
        List<File> fileList = new ArrayList<>();
        String[] fileNames = path.list();
        // list() gives null for a missing or unreadable directory
        if (fileNames != null) {
            for (String fileName : fileNames) {
                fileList.add(new File(path, fileName));
            }
        }
        // The adapter is rebuilt with a fresh list on every navigation, and the whole view is
        // refreshed.
        mFileManagerAdapter.setList(fileList);
        mFileManagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(File file) {
        // Any entry that is not a regular file, including one deleted since it was listed, is
        // treated as a directory to enter.
        if (!file.isFile()) {
            getFileList(file);
            // Counted after listing, so a directory that cannot be read still takes one back press
            // to leave.
            mBackCount++;
        } else {
            P2PLogActivity.skip(this, file.getPath());
        }
    }
}
