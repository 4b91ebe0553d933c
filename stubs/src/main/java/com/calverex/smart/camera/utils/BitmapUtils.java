// Stand-in for the camera module's picture helper (com.calverex.smart.camera.utils.BitmapUtils).
package com.calverex.smart.camera.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /** Saves the picture as a JPEG named so in the folder; false when it cannot be written. */
    public static boolean savePhotoToSDCard(Bitmap bitmap, String folder, String name) {
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
