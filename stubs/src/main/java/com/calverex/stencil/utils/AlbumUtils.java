// Stand-in for the platform's album helper (com.calverex.stencil.utils.AlbumUtils): a file saved to the album is
// copied into the phone's Pictures folder and handed to the media scanner.
package com.calverex.stencil.utils;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.utils.FileUtil;

import java.io.File;

public class AlbumUtils {
    private static final AlbumUtils INSTANCE = new AlbumUtils();

    public static AlbumUtils getInstance() {
        return INSTANCE;
    }

    /** The album copy's path; "" when the file cannot be copied. */
    public String notifyAlbum(String path, String mimeType, boolean isVideo) {
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        File album = new File(Environment.getExternalStoragePublicDirectory(isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), new File(path).getName());
        if (!FileUtil.copyFile(path, album.getPath())) {
            return "";
        }
        MediaScannerConnection.scanFile(MicroContext.getApplication(), new String[]{album.getPath()}, new String[]{mimeType}, null);
        return album.getPath();
    }
}
