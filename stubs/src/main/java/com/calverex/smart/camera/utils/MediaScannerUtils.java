// Stand-in for the camera module's media helper (com.calverex.smart.camera.utils.MediaScannerUtils):
// files in the phone's gallery, through the platform's media scanner and content resolver.
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaScannerUtils {
    private final Context context;

    public MediaScannerUtils(Context context) {
        this.context = context;
    }

    /** Whether the picture (or video) file is already saved: present on disk and not empty. */
    public boolean checkMediaFileExists(File file, boolean isPhoto) {
        return file.isFile() && file.length() > 0;
    }

    /** Tells the gallery about a saved file; the path the gallery holds it at. */
    public String notifyAlbum(String path, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
        return path;
    }

    /** The file path behind a media uri: a file uri's own path, else the media store's data column. */
    public static String getPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getPath();
    }
}
