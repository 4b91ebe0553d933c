/*
 * Renders a drawable resource into a new ARGB_8888 bitmap at the drawable's intrinsic size.
 */
package com.ps.lib.hand.cleaner.f20.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Draws a drawable resource (also a vector or shape) into a bitmap.
 */
public class BitmapUtil {

    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Shape and colour drawables report -1 as their intrinsic size. The floor of 1 keeps
        // createBitmap from failing and gives a 1 x 1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable draws only inside its bounds, so they must be set before draw.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
