/*
 * Defines the contract for the map drawing helpers: each one implements draw, and helpers that
 * draw bitmaps share drawBitmap and autoRotate.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ps.app.render.lib.t6.interfaces.MapDataInterface;

public interface DrawHelpInterface {
    /**
     * Scales the bitmap to a height of baseSize while keeping its aspect ratio, and centers it on
     * bitmapPoint. For example, a 100x50 bitmap with baseSize 40 becomes 80x40 and spans x±40 and
     * y±20. A null bitmap returns before save, so every save here has a matching restore.
     */
    default void drawBitmap(Canvas canvas, MapDataInterface mapDataInterface, Paint mPaint, Bitmap mBitmap, PointF bitmapPoint, float baseSize) {
        if (mBitmap == null) {
            return;
        }
        canvas.save();
        autoRotate(canvas, mapDataInterface, bitmapPoint);
        float height = mBitmap.getHeight();
        float width = mBitmap.getWidth();
        float realWidth = (width * baseSize * 1.0f) / height;
        Rect src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF rectF = new RectF();
        rectF.left = bitmapPoint.x - realWidth / 2;
        rectF.top = bitmapPoint.y - baseSize / 2;
        rectF.right = rectF.left + realWidth;
        rectF.bottom = rectF.top + baseSize;
        canvas.drawBitmap(mBitmap, src, rectF, mPaint);
        canvas.restore();
    }

    /**
     * Rotates the canvas by the negative of the map rotation around the point, which turns the
     * next bitmap back against the map rotation. drawBitmap wraps this call in save/restore so the
     * rotation does not carry into later drawing.
     */
    default void autoRotate(Canvas canvas, MapDataInterface mapDataInterface, PointF bitmapPoint) {
        if (mapDataInterface.isRotationMap()) {
            canvas.rotate(mapDataInterface.getMapRotationValue() * -1, bitmapPoint.x, bitmapPoint.y);
        }

    }

    void draw(Canvas canvas, MapDataInterface mapDataInterface);
}
