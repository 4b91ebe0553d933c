/*
 * Loads an image file into a bitmap turned by a caller-given right angle, and writes a bitmap out
 * as a JPEG in the app's external cache directory. getPortraitImage decodes the whole image from a
 * buffered file stream and, when a turn is asked for, swaps it for a rotated copy. getFile
 * compresses in memory first and then copies the bytes into a file named by timestamp. The two
 * methods share no state and can be called in any order.
 */
package com.calverex.smart.image.pick.utils;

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
     * Returns null if the file can't be opened or decoded, or if any exception occurs while
     * rotating. Otherwise it returns the decoded bitmap, rotated when defaultDegree is exactly 90,
     * 180 or 270.
     */
    public static Bitmap getPortraitImage(String picturePath, int defaultDegree) {
        Bitmap bitmap = null;
        int orientation = 0;

        // Only the exact values 90, 180 and 270 cause a turn. Any other value, such as 0, 360 or
        // -90, leaves orientation at 0, and the image comes back unrotated.
        switch (defaultDegree) {
            case 90:
                orientation = 90;
                break;
            case 180:
                orientation = 180;
                break;
            case 270:
                // Turning by -90 gives the same picture as turning 270 clockwise; a 400x300 image
                // becomes 300x400 either way.
                orientation = -90;
                break;
        }

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(picturePath));
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Default options decode the image at full size with no sampling, so a large photo is
            // held entirely in memory.
            bitmap = BitmapFactory.decodeStream(bis, null, bitmapOptions);

            bis.close();
            // Setting the stream to null after closing it keeps the finally block from closing it
            // a second time.
            bis = null;

            if (bitmap == null) {
                return null;
            }

            if (orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(orientation);
                // With a 90 or -90 degree matrix, createBitmap returns a new bitmap with width and
                // height swapped.
                Bitmap correctBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, false);

                // The unrotated source is recycled right away, so only the rotated copy stays in
                // memory.
                bitmap.recycle();
                bitmap = correctBitmap;
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                    bis = null;
                }
            } catch (IOException e) {
            }
        }

        return bitmap;
    }

    /**
     * Needs a non-null bitmap and context. The file name uses the current time in milliseconds, so
     * two calls in the same millisecond get the same path.
     */
    public static File getFile(Context context, Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 将bitmap压缩后写入byteArrayOutputStream
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        File file = new File(context.getExternalCacheDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");

        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                InputStream is = new ByteArrayInputStream(byteArrayOutputStream
                        .toByteArray());
                // The whole JPEG is already in memory, so this loop is a plain copy in chunks of
                // up to 100 KB.
                byte[] buffer = new byte[1024 * 100];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                // Closing the stream in finally releases the file handle even if a write fails.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }
}
