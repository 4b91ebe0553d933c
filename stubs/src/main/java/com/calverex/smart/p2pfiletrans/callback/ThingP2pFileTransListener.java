// Stand-in for the platform P2P file transfer's listener (com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener).
package com.calverex.smart.p2pfiletrans.callback;

public interface ThingP2pFileTransListener {
    void onFileProgress(int event, int progress, String filename);

    void onFileFinished(int event, String filename, int index, int errCode);

    void onSessionStatusChanged(int sessionId, int sessionStatus);

    /** The answer to a query: the album's files as JSON. */
    void onP2pResponse(int event, int errCode, String json);
}
