// Stand-in for the platform P2P file transfer (com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface):
// a device's album of files fetched over an open P2P session.
package com.calverex.smart.p2pfiletrans.api;

import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener;

public interface ThingP2pFileTransInterface {
    void createP2pFileTransfer(String devId, ThingP2pFileTransListener listener);

    void setSessionId(int sessionId);

    /** Asks the device for an album's files (answered in onP2pResponse); negative when it can't be asked. */
    int queryAlbumFile(String albumName);

    /** Downloads the files of the JSON list {"files": [...]} into the folder. */
    int startDownloadFiles(String albumName, String folder, String filesJson);

    int cancelUpDownloadFile();

    /** Opens a session to the device as the user the cloud's session password names; its handle, or negative. */
    int connect(String username, String password, String token, String skills, boolean lanMode, String traceId);

    int disconnect();

    /** Sends the folder's file to the device's album under the name given. */
    int startUploadFiles(String albumName, String folder, String fileName, String saveName);

    void destroyP2pFileTransfer();
}
