// Stand-in for the platform's file picker (com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager):
// opens the phone's picker for a kind of file and turns a picked uri into a path for its listener.
package com.calverex.smart.fileselectormanager.api;

import android.app.Activity;
import android.net.Uri;

public interface IFileSelectorListenerManager {
    void setListener(IFilePathListener listener);

    void openLocalFileManager(int fileType, boolean allowsMultipleSelection, Activity activity);

    void getFilePath(Uri uri);
}
