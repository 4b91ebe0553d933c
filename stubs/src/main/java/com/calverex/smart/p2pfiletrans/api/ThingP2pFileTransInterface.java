// Stand-in for the platform P2P file transfer (com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface):
// a device's album of files fetched over an open P2P session.
package com.calverex.smart.p2pfiletrans.api;

import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener;

public interface ThingP2pFileTransInterface {
    void createP2pFileTransfer(String devId, ThingP2pFileTransListener listener);

    void setSessionId(int sessionId);

    /** Opens the transfer's own session to its device for the user; negative when it can't. */
    int connect(String username, String password, String token, String skills, boolean forceLANMode, String traceId);

    int disconnect();

    /** Asks the device for an album's files (answered in onP2pResponse); negative when it can't be asked. */
    int queryAlbumFile(String albumName);

    /** Downloads the files of the JSON list {"files": [...]} into the folder. */
    int startDownloadFiles(String albumName, String folder, String filesJson);

    /** Sends the files of the JSON list {"files": [...]} as packets (onStreamRecved). */
    int startGetFileStream(String albumName, String filesJson);

    /** Puts the phone's file folder/filename into the device's album. */
    int startUploadFiles(String albumName, String folder, String filename, String extraData);

    /** Removes the uploaded files of the JSON list {"files": [...]} from the album; answers how many. */
    int deleteAlbumFile(String albumName, String filesJson);

    int cancelUpDownloadFile();

    int destroyP2pFileTransfer();
}
