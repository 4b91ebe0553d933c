// Stand-in for the platform P2P file transfer's listener (com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener):
// a listener hears only what it overrides.
package com.calverex.smart.p2pfiletrans.callback;

import java.nio.ByteBuffer;

public interface ThingP2pFileTransListener {
    default void onFileProgress(int event, int progress, String filename) {
    }

    default void onFileFinished(int event, String filename, int index, int errCode) {
    }

    default void onSessionStatusChanged(int sessionId, int sessionStatus) {
    }

    /** The answer to a query: the album's files as JSON. */
    default void onP2pResponse(int event, int errCode, String json) {
    }

    /** The progress of a whole download or upload. */
    default void onProgress(int event, int progress) {
    }

    /** A packet of a file streamed: packageType bit 0 starts a file, bit 1 ends it. */
    default void onStreamRecved(int event, int sessionId, int totalfiles, String filename, int fileIndex, int fileLength,
                                ByteBuffer pack, int packageLength, int packageType) {
    }
}
