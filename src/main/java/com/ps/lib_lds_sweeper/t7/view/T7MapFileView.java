/*
 * Callbacks for map files: a loading tip, a file path, raw map bytes, and share-URL success or
 * failure.
 */
package com.ps.lib_lds_sweeper.t7.view;

public interface T7MapFileView extends T7BaseView {


    void showLoadingView(String loadingTip);

    void resultMapFile(String mapFilePath);

    void resultMapSucceed(byte[] mapData);

    void getShareUrlSuccess(String shareUrl);

    void getShareUrlFailed(String error);

}
