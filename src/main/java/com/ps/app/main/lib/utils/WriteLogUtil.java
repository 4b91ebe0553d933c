/*
 * Appends timestamped debug messages to per-tag text files and splits long messages across several
 * logcat entries. Both paths do nothing unless the application reported debug mode when this class
 * was loaded. write opens at most one BufferedWriter per tag, caches it in a static map for the
 * life of the process and flushes after every line. Files live in the external cache directory
 * under ps_log/<tag>/<startup millis>.txt, so each process start writes new files.
 */
package com.ps.app.main.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.manager.ActivityManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * describe:log写本地保存
 */
public class WriteLogUtil {
    /**
     * Captured once at class load and used as the file name for every tag in this process.
     */
    private static long mTimeTag = System.currentTimeMillis();
    private static HashMap<String, BufferedWriter> sWriterHashMap = new HashMap<>();
    private static Gson sGson = new Gson();
    /**
     * Read once, so a later change to the debug flag does not affect this class.
     */
    private static boolean mIsDebug = BaseApplication.getInstance().isDebug();

    private static SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public static void write(String tag, String msg) {
        // This logcat line is emitted even when file logging is off.
        LogUtils.d("write :" + tag);
        if (!mIsDebug) {
            return;
        }
        Activity mTopActivity = ActivityManager.getInstance().currentActivity();
        // Below KitKat, if there is a foreground activity and storage-write permission is not
        // granted, the message is dropped and the permission is requested with request code 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && mTopActivity != null && ContextCompat.checkSelfPermission(mTopActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请WRITE_EXTERNAL_STORAGE权限
            mTopActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return;
        }
        // A null writer means the file could not be opened, and the message is dropped.
        BufferedWriter writer = getWriter(tag);
        if (writer != null) {
            try {
                Date time = new Date();
                // Each line reads "yyyy/MM/dd HH:mm:ss : msg" in the default time zone.
                String content = sSimpleDateFormat.format(time) + " : " + msg;
                writer.write(content);
                writer.newLine();
                // Flushing after each line puts it on disk even though the writer is never closed.
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void write(String tag, Map<Object, Object> msg) {
        // A null map is ignored; otherwise Gson serializes the map to JSON and it is logged as
        // text.
        if (msg != null) {
            String json = sGson.toJson(msg);
            write(tag, json);
        }
    }

    private static BufferedWriter getWriter(String tag) {
        // A cached writer is reused, so all lines for one tag in one process go to the same file.
        if (sWriterHashMap.containsKey(tag)) {
            return sWriterHashMap.get(tag);
        }
        File dir = new File(getBasePath().concat("/").concat(tag)
                .concat("/"));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A failure to create the file is only printed; the FileWriter below creates the file or
        // truncates it itself.
        File file = new File(getBasePath().concat("/").concat(tag).concat("/")
                .concat(String.valueOf(mTimeTag)).concat(".txt"));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // A writer is cached only when opening succeeds, so a failed tag is retried on the
            // next call. The FileWriter truncates the file, but this runs only once per tag per
            // process.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            sWriterHashMap.put(tag, writer);
            return writer;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getBasePath() {
        String path = BaseApplication.getInstance().getExternalCacheDir() + File.separator + "ps_log";
        return path;
    }

    /**
     * 按最大长度分段打印，避免日志被截断
     *
     * @param TAG tag
     * @param msg 打印msg消息
     */
    public static void logD(String TAG, String msg) {
        if (!mIsDebug) return;
        // The chunk size shrinks as the tag grows. With tag "Net", maxLen is 1998, so a
        // 5000-character msg is logged as pieces of 1998, 1998 and 1004 characters.
        int maxLen = 2001 - TAG.length();
        while (msg.length() > maxLen) {
            String perfix = msg.substring(0, maxLen);
            Log.d(TAG, perfix);
            msg = msg.substring(maxLen);
        }
        Log.d(TAG, msg);
    }

    /**
     * Splits messages exactly as logD does.
     */
    public static void d(String tag, String msg) {
        if (!mIsDebug) return;
        int maxLen = 2001 - tag.length();
        while (msg.length() > maxLen) {
            String perfix = msg.substring(0, maxLen);
            Log.d(tag, perfix);
            msg = msg.substring(maxLen);
        }
        Log.d(tag, msg);
    }

    public static String getRootFile(Context context) {
        return "";
    }
}
