/*
 * Receives map results either as a finished file path or as byte chunks while loading, along with
 * a loading message and share URL success or failure.
 */
package com.ps.lib_lds_sweeper.t8.view;

public interface T8MapFileView extends T8BaseView {

    //这里是全部加载完的调用
    void resultMapFile(String mapPath);

    //这里是逐步加载的调用
    void resultMapSucceed(byte[] mapBean);

    void showLoadingView(String message);

    void getShareUrlSuccess(String url);

    void getShareUrlFailed(String error);
}
