/*
 * Fresco postprocessor that re-decodes the image behind mUri from the content resolver, rotates it
 * by the degrees given at construction and hands back a new bitmap reference. process first reads
 * only the image bounds, derives a sample size from how much the pipeline already shrank the
 * source, decodes again, rotates with a Matrix, and falls back to copying the unrotated source
 * when orientation is not positive, decoding yields null or anything throws. The cache key is
 * built lazily from the URI string. A private helper reads the EXIF orientation tag from a JPEG
 * path.
 */
package com.calverex.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;
import com.calverex.smart.api.MicroContext;

import java.io.BufferedInputStream;
import java.io.File;

public class ImageRotateProcessor implements Postprocessor {

    private final Uri mUri;
    /**
     * Degrees, where 90, 180 and 270 are remapped in process and any other positive value is
     * passed to the matrix unchanged.
     */
    private final int mOrientation;
    /**
     * Built on first request and then reused.
     */
    private CacheKey mCacheKey ;

    public ImageRotateProcessor(Uri uri, int orientation) {
        mUri = uri;
        mOrientation = orientation;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        BitmapFactory.Options options = null;
        Bitmap rotateBitmap = null;
        CloseableReference<Bitmap> bitmapRef =
                bitmapFactory.createBitmapInternal(
                        sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(),
                        sourceBitmap.getConfig() != null ? sourceBitmap.getConfig() : BasePostprocessor.FALLBACK_BITMAP_CONFIGURATION);

        BufferedInputStream bufferedInputStream = null;
        try {

            // Zero or negative means no rotation: the source is copied as is, and cloneOrNull
            // gives the caller its own reference while finally closes the local one.
            if (mOrientation <= 0) {
                Bitmaps.copyBitmap(bitmapRef.get(), sourceBitmap);
                return CloseableReference.cloneOrNull(bitmapRef);
            }
            options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // returned bitmap is expected to be null.
            options.inJustDecodeBounds = true;
            bufferedInputStream = new BufferedInputStream(MicroContext.getApplication().getContentResolver().openInputStream(mUri));
            rotateBitmap =  BitmapFactory.decodeStream(bufferedInputStream, null, options); //rotateBitmap is null
            if(rotateBitmap != null){
                rotateBitmap.recycle();
            }
            bufferedInputStream.close();
            int originWidth = options.outWidth;
            int originHeight = options.outHeight;

            int orientation = mOrientation;
            switch (mOrientation){
                case 90:
                    orientation = 90 ;
                    break;
                case 180:
                    orientation = 180;
                    break;
                case 270:
                    // A 270-degree turn is expressed as -90, which gives the same result.
                    orientation = -90;
                    break;
                default:
                    break;
            }
            if (sourceBitmap != null){
                // Example: a 4000x3000 original shown as a 1000x750 source gives max(4, 4) = 4, so
                // the second decode comes out near the source size.
                options.inSampleSize = Math.max(originWidth / sourceBitmap.getWidth(),originHeight / sourceBitmap.getHeight());
                options.outWidth = sourceBitmap.getWidth();
                options.outHeight = sourceBitmap.getHeight();
            }
            options.inJustDecodeBounds = false;
            // The first stream was consumed and closed, so the second decode needs a fresh one.
            bufferedInputStream = new BufferedInputStream(MicroContext.getApplication().getContentResolver().openInputStream(mUri));
            rotateBitmap = BitmapFactory.decodeStream(bufferedInputStream,null,options);
            bufferedInputStream.close();
            if(rotateBitmap == null){
                Bitmaps.copyBitmap(bitmapRef.get(), sourceBitmap);
                return CloseableReference.cloneOrNull(bitmapRef);
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation);

            // For 90 or -90 the width and height swap, so the result can differ in shape from the
            // source.
            Bitmap finalBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0, rotateBitmap.getWidth(), rotateBitmap.getHeight(), matrix, false);
            // This replaces bitmapRef and closes the reference created above it; the new one is
            // released in finally.
            CloseableReference<Bitmap> oldRef = bitmapRef;
            bitmapRef = bitmapFactory.createBitmap(finalBitmap);
            CloseableReference.closeSafely(oldRef);
            // The intermediate decode is no longer needed once finalBitmap holds the rotated
            // pixels.
            rotateBitmap.recycle();
            return CloseableReference.cloneOrNull(bitmapRef);
        } catch (Exception e) {
            // On an exception the unrotated source is copied instead.
            Bitmaps.copyBitmap(bitmapRef.get(), sourceBitmap);
            return CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            // Every return hands out a clone, so closing here leaves the caller holding the only
            // reference.
            CloseableReference.closeSafely(bitmapRef);
            try {
                if (bufferedInputStream != null)
                    bufferedInputStream.close();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        if(mCacheKey == null) {
            // A null or empty URI gives no key, and the check repeats on each call because nothing
            // is stored.
            if (mUri == null || TextUtils.isEmpty(mUri.toString()))
                return null;
            mCacheKey = new SimpleCacheKey(mUri.toString());
        }
        return mCacheKey;
    }



    /**
     * Returns an ExifInterface orientation constant rather than degrees, and ORIENTATION_NORMAL
     * for an empty path, a non-matching extension, a missing file or a read error.
     */
    private int getImageOrientation(final String file) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        if (TextUtils.isEmpty(file)) {
            return orientation;
        } else if (file.toLowerCase().endsWith("jpg") || file.endsWith("jpeg")) {
            File f = new File(file);
            if (!f.exists()) {
                return orientation;
            }
            try {
                ExifInterface exif = new ExifInterface(file);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                return orientation;
            } catch (Exception e) {

            }
        }
        return orientation;
    }

    @Override
    public String getName() {
        // Fixed name reported to the pipeline for this postprocessor.
        return "ImageRotate";
    }
}
