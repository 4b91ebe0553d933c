/*
 * Two independent static bitmap helpers with no shared state: one decodes an image file and
 * rotates it by a right-angle orientation, the other compresses a bitmap to JPEG and writes it to
 * a new file in the app's external cache directory.
 */
package com.calverex.smart.gallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * Decodes the image file and rotates it according to the given orientation.
     * Returns null if the file cannot be decoded.
     */
    public static Bitmap getPortraitImage(String fileURI, int orientation) {
        // Only 90, 180 and 270 rotate; 270 becomes -90, the same turn in the other direction, and
        // any other value such as 0 or 45 leaves the image unrotated.
        int finalRotation;
        switch (orientation) {
            case 90:
                finalRotation = 90;
                break;
            case 180:
                finalRotation = 180;
                break;
            case 270:
                finalRotation = -90;
                break;
            default:
                finalRotation = 0;
        }
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(fileURI));
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decodes at full size with default options; returns null when the data cannot be
            // decoded.
            Bitmap b = BitmapFactory.decodeStream(bufferedInputStream, null, opt);
            // Closing a BufferedInputStream twice is harmless, so the second close in finally does
            // nothing here.
            bufferedInputStream.close();// #Close the InputStream explicitly

            // Sanity check:
            if (b == null) {
                return null;
            }

            // Do we have to do any rotation or resize ?
            if (finalRotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(finalRotation);
                // For 90 or -90 the width and height swap, e.g. a 4000x3000 bitmap comes back
                // 3000x4000.
                Bitmap transB = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
                // The source is recycled, so only the rotated copy may be used after this point.
                b.recycle();// should call explicitly
                return transB;
            }
            return b;
        } catch (Exception e) {
            // Catches Exception only, so a missing file yields null while Errors such as
            // OutOfMemoryError still propagate.
            return null;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    // should never ever happen, but anyway
                }
            }
        }
    }

    /**
     * Compresses at JPEG quality 50 into memory, then copies the bytes to
     * IMG_<currentTimeMillis>.jpg; the File is returned even when writing threw, since exceptions
     * are only printed.
     */
    public static File getFile(Context context, Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        File file = new File(context.getExternalCacheDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // The boolean result is ignored; FileOutputStream creates the file or truncates an
            // existing one anyway.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                InputStream is = new ByteArrayInputStream(baos.toByteArray());
                int len = 0;
                // Copies in 102400-byte chunks until read returns -1.
                byte[] buffer = new byte[100 * 1024];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

}
