/*
 * Callbacks for map file work: a loading message, a result as a file path or raw bytes, and share
 * link success or failure.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6MapFileView extends T6BaseView {
    void showLoadingView(String msg);

    void resultMapFile(String path);

    void resultMapSucceed(byte[] datas);

    void getShareUrlSuccess(String url);
    void getShareUrlFailed(String errMsg);
}
