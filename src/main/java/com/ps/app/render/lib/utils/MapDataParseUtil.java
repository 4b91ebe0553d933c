/*
 * Parses map transfer data into drawing data, either on a private background HandlerThread or
 * synchronously on the caller's thread, and hands each result to one registered listener on the
 * main thread. Both paths fill a ParseMapDataRunnable with view size, screen size and data, with
 * this object as its listener. The result comes back through onMap, which either calls the
 * listener directly or posts to the main Handler. The background thread starts in the constructor
 * and lives until destroy, which detaches listeners, drops queued work and quits the thread.
 */
package com.ps.app.render.lib.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.app.render.lib.bean.MapDataParseBean;

public class MapDataParseUtil implements MapDataParseListener {

    /**
     * Replaced on every async request, so the instance held here is the one most recently queued.
     */
    private ParseMapDataRunnable mParseMapDataAsyncRunnable = new ParseMapDataRunnable();
    /**
     * Reused by every synchronous call; its fields are overwritten before each run.
     */
    private ParseMapDataRunnable mParseMapDataRunnable = new ParseMapDataRunnable();


    private HandlerThread mHandlerThread = new HandlerThread("MapDataParseUtil");
    private Handler mHandlerAsync;
    private Handler mMainHandler;

    private MapDataParseListener mMapDataParseListener;

    /**
     * Each instance starts its own thread here and holds it until destroy is called.
     */
    public MapDataParseUtil() {
        mHandlerThread.start();
        mHandlerAsync = new Handler(mHandlerThread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uses a fresh runnable per request: any parse still queued is dropped, so a parse already
     * running keeps its own fields and only the latest request is queued.
     */
    public void asyncParseMapData(int widthView,int heightView,int screenWidth,int screenHeight,LdsMapTransferData data){
        if (mParseMapDataAsyncRunnable != null){
            mHandlerAsync.removeCallbacks(mParseMapDataAsyncRunnable);
            mParseMapDataAsyncRunnable = new ParseMapDataRunnable();
            mParseMapDataAsyncRunnable.setViewWidth(widthView);
            mParseMapDataAsyncRunnable.setViewHeight(heightView);
            mParseMapDataAsyncRunnable.setData20002(data);
            mParseMapDataAsyncRunnable.setScreenWidth(screenWidth);
            mParseMapDataAsyncRunnable.setScreenHeight(screenHeight);
            mParseMapDataAsyncRunnable.setMapDataParseListener(this);
            mHandlerAsync.post(mParseMapDataAsyncRunnable);
        }
    }

    /**
     * Runs the parse on the calling thread; when that is the main thread, the listener receives
     * the result before this method returns.
     */
    public  void parseMapData(int widthView,int heightView,int screenWidth,int screenHeight,LdsMapTransferData data){
        if (mParseMapDataRunnable != null){
            mParseMapDataRunnable.setViewWidth(widthView);
            mParseMapDataRunnable.setViewHeight(heightView);
            mParseMapDataRunnable.setData20002(data);
            mParseMapDataRunnable.setScreenWidth(screenWidth);
            mParseMapDataRunnable.setScreenHeight(screenHeight);
            mParseMapDataRunnable.setMapDataParseListener(this);
            mParseMapDataRunnable.run();
        }
    }

    public void setMapDataParseListener(MapDataParseListener mapDataParseListener) {
        mMapDataParseListener = mapDataParseListener;
    }

    /**
     * Both listener references are cleared and pending main-thread posts removed, so a parse
     * already running delivers nothing afterwards.
     */
    public void destroy() {
        mMapDataParseListener = null;
        if (mParseMapDataAsyncRunnable != null) {
            mParseMapDataAsyncRunnable.setMapDataParseListener(null);
        }
        if (null != mHandlerAsync) {
            mHandlerAsync.removeCallbacksAndMessages(null);
        }
        if (null != mHandlerThread) {
            mHandlerThread.quit();
        }
        if (null != mMainHandler) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMap(MapDataParseBean data) {
        // With no listener set when the result arrives, the result is dropped.
        if (mMapDataParseListener != null) {
            if (isMainThread()) {
                mMapDataParseListener.onMap(data);
            } else {
                if (mMainHandler != null) {
                    // The listener field is read again when the post runs, so a destroy in between
                    // leaves nothing to deliver.
                    mMainHandler.post(() -> {
                        MapDataParseListener listener = mMapDataParseListener;
                        if (listener != null) {
                            listener.onMap(data);
                        }
                    });
                }
            }
        }
    }

    /**
     * @return true if the current thread is the main thread
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
