/*
 * Builds marker bitmaps for map areas: a bubble holding an order badge plus water, fan and
 * clean-count icons, and a rounded name label for auto areas. createOrderAndModelBitmap collects
 * the parts from the get*Bitmap helpers and skips any that return null. It then lays them out left
 * to right on a translucent white rounded bubble with a pointer triangle at the bottom centre.
 * Icons are drawable resources loaded by getBitmapFromDrawable and tinted by getModelBitmap.
 * Out-of-range water or fan levels show a default icon in grey.
 */
package com.ps.app.render.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.render.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 区域模型bitmap生成工具类
 * ================================================
 */
public class AreaModelBitmapUtil {

    /**
     * A cleanCount of -1 matches neither 1 nor 2, so no clean-count icon is added.
     */
    public static Bitmap createOrderAndModelBitmap(Context context, int strColor, int order, int water, int fan) {
        return createOrderAndModelBitmap(context, strColor, order, water, fan, -1);

    }

    public static Bitmap createOrderAndModelBitmap(Context context, int strColor, int order, int water, int fan
            , int cleanCount) {
        List<Bitmap> bitmapList = new ArrayList<>();
        Bitmap orderBitmap = getOrderBitmap(strColor, order);
        if (orderBitmap != null) {
            bitmapList.add(orderBitmap);
        }

        Bitmap waterModelBitmap = getWaterBitmap(context, water, strColor);
        if (waterModelBitmap != null) {
            bitmapList.add(waterModelBitmap);
        }

        Bitmap fanModelBitmap = getFanBitmap(context, fan, strColor);
        if (fanModelBitmap != null) {
            bitmapList.add(fanModelBitmap);
        }

        // Any fan value outside 0 to 4, including -2 for a hidden fan icon, switches the
        // clean-count icon to grey.
        boolean isST50Or50 = true;
        switch (fan) {
            case 4:
            case 0:
            case 1:
            case 2:
            case 3:
                isST50Or50 = false;
                break;
        }

        if (isST50Or50) {
            strColor = Color.parseColor("#999999");
        }
        Bitmap cleanCountbitmap = getCleanCountBitmap(context, cleanCount, strColor);
        if (cleanCountbitmap != null) {
            bitmapList.add(cleanCountbitmap);
        }

        // Returns null when no part was produced, for example order -1 with water and fan both -2
        // and no clean count.
        if (bitmapList.size() == 0) {
            return null;
        }

        // Each part is counted as its width scaled to height 25, plus 6 for the gap; 16 more is
        // added and the canvas is 5 times that wide and 200 high. One 80x80 icon gives 6 + 25 + 16
        // = 47, so the canvas is 235 px wide.
        int strW = 0;
        for (Bitmap b : bitmapList) {
            strW = (int) (strW + (6 + (b.getWidth() * 25 * 1f / b.getHeight())));
        }

        int bitmapWidth = strW + 16;
        Bitmap mBitmap = Bitmap.createBitmap(bitmapWidth * 5, 200, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#e5ffffff"));
        paint.setAntiAlias(true);
        Path path = new Path();
        // The triangle is 200 / 6 ≈ 33.3 high, has its apex at the bottom centre, and its base is
        // 4/3 of that height. The rounded rectangle stops where the triangle starts.
        float triangleHeight = mBitmap.getHeight() / 6f;
        path.moveTo(mBitmap.getWidth() / 2 + triangleHeight / 3f * 2, mBitmap.getHeight() - triangleHeight);
        path.lineTo(mBitmap.getWidth() / 2, mBitmap.getHeight() - triangleHeight + triangleHeight);
        path.lineTo(mBitmap.getWidth() / 2 - triangleHeight / 3f * 2, mBitmap.getHeight() - triangleHeight);
        path.close();
        canvas.drawPath(path, paint);

        RectF rectBg = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight() - triangleHeight);
        canvas.drawRoundRect(rectBg, 20, 20, paint);

        // Parts are drawn 125 px high, starting at x 55 and centred vertically in the bubble: (200
        // - 33.3 - 125) / 2 ≈ 20.8.
        float start = 55;
        int bitmapHeiht = 125;
        float top = (mBitmap.getHeight() - triangleHeight - bitmapHeiht) / 2f;

        paint.setColor(Color.WHITE);

        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap b = bitmapList.get(i);
            RectF rectF00 = new RectF();
            rectF00.left = start;
            rectF00.top = top;
            // Width is the part's aspect ratio times 25 * 5 = 125, so each part keeps its
            // proportions at 125 px high. Each part is followed by a 30 px gap.
            rectF00.right = rectF00.left + (b.getWidth() * 25 * 1f / b.getHeight()) * 5;
            rectF00.bottom = rectF00.top + bitmapHeiht;
            canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), rectF00, paint);
            start += rectF00.right - rectF00.left + 30;
        }

        return (mBitmap);
    }

    public static Bitmap createOrderBitmap(Context context, int strColor, int order) {
        // Passing -2 for water and fan leaves out their icons, since only -2 suppresses them.
        return createOrderAndModelBitmap(context, strColor, order, -2, -2);
    }

    /**
     * Order -1 is negative, so getOrderBitmap adds no badge.
     */
    public static Bitmap createModelBitmap(Context context, int strColor, int water, int fan) {
        return createOrderAndModelBitmap(context, strColor, -1, water, fan);
    }

    /**
     * Negative orders produce no badge. The pill is 100 high with 50-radius ends and grows by
     * however much the text is wider than 30. Text 40 wide gives a width of 110.
     */
    public static Bitmap getOrderBitmap(int strColor, int order) {
        if (order < 0) {
            return null;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(SizeUtils.dp2px(26));

        Rect rect = new Rect();
        String strOrder = String.valueOf(order);
        paint.getTextBounds(strOrder, 0, strOrder.length(), rect);

        Log.d("ldsljf", "left:" + rect.left + "," +
                "right:" + rect.right + "," +
                "top:" + rect.top + "," +
                "bottom:" + rect.bottom);

        int bitmapH = 100;
        int bitmapR = 50;
        int bitmapW = bitmapH + Math.max(0, rect.right - rect.left - (bitmapR - 20));

        Bitmap mBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);
        Path path = new Path();
        // Outline: left half-circle (90 to 270 degrees), top edge, right half-circle, then the
        // bottom edge back to the left.
        path.moveTo(bitmapH, bitmapR);
        path.addArc(new RectF(0, 0, bitmapH, bitmapH), 90, 180);
        path.lineTo(bitmapW - bitmapR, 0);
        path.addArc(new RectF(bitmapW - bitmapR * 2, 0, bitmapW, bitmapH), -90, 180);
        path.lineTo(bitmapR, bitmapH);

        paint.setColor(strColor);
        canvas.drawPath(path, paint);

        paint.setColor(Color.WHITE);

        // A lone "1" is drawn with its own horizontal offset (1.5 times the right bound) and its
        // own vertical formula; all other text is centred from its bounds.
        if (TextUtils.equals(strOrder, "1")) {
            canvas.drawText(strOrder, (bitmapW - rect.right * 3f / 2) / 2, (rect.bottom - rect.top + bitmapH) / 2f, paint);
        } else {
            canvas.drawText(strOrder, (bitmapW - rect.right) / 2f, (-rect.top - rect.bottom + bitmapH) / 2f, paint);
        }

        return mBitmap;
    }

    /**
     * Levels 0 to 3 select their icons. Any other value falls back to the level-2 icon in grey. -2
     * then returns null, so its fallback is never drawn.
     */
    private static Bitmap getWaterBitmap(Context context, int water, int strColor) {
        int wRes = -1;
        switch (water) {
            case 0:
                wRes = R.drawable.lib_lds_sweeper_00022;
                break;
            case 1:
                wRes = R.drawable.lib_lds_sweeper_00023;
                break;
            case 2:
                wRes = R.drawable.lib_lds_sweeper_00024;
                break;
            case 3:
                wRes = R.drawable.lib_lds_sweeper_00025;
                break;
        }

        if (wRes == -1) {
            wRes = R.drawable.lib_lds_sweeper_00024;
            strColor = Color.parseColor("#999999");
        }

        if (water == -2) {
            return null;
        }

        Bitmap waterModelBitmap = getModelBitmap(getBitmapFromDrawable(context, wRes), strColor);

        return waterModelBitmap;
    }

    /**
     * Levels 0 to 4 select their icons. Any other value uses the level-2 icon in grey, and -2
     * returns null.
     */
    private static Bitmap getFanBitmap(Context context, int fan, int strColor) {
        int fanRes = -1;
        switch (fan) {
            case 4:
                fanRes = R.drawable.lib_lds_sweeper_00183;
                break;
            case 3:
                fanRes = R.drawable.lib_lds_sweeper_00021;
                break;
            case 2:
                fanRes = R.drawable.lib_lds_sweeper_00020;
                break;
            case 1:
                fanRes = R.drawable.lib_lds_sweeper_00019;
                break;
            case 0:
                fanRes = R.drawable.lib_lds_sweeper_00018;
                break;
        }

        if (fanRes == -1) {
            fanRes = R.drawable.lib_lds_sweeper_00020;
            strColor = Color.parseColor("#999999");
        }

        if (fan == -2) {
            return null;
        }

        Bitmap fanModelBitmap = getModelBitmap(getBitmapFromDrawable(context, fanRes), strColor);

        return fanModelBitmap;
    }


    /**
     * Only counts 1 and 2 have icons; every other value returns null.
     */
    private static Bitmap getCleanCountBitmap(Context context, int cleanCount, int strColor) {
        int cleanCountRes = -1;
        switch (cleanCount) {
            case 1:
                cleanCountRes = R.drawable.lib_lds_sweeper_00182;
                break;
            case 2:
                cleanCountRes = R.drawable.lib_lds_sweeper_00181;
                break;
        }
        if (cleanCountRes == -1) {
            return null;
        }

        Bitmap cleanCountBitmap = getModelBitmap(getBitmapFromDrawable(context, cleanCountRes), strColor);

        return cleanCountBitmap;
    }


    /**
     * Draws the icon scaled into 80x80. SRC_ATOP paints strColor over the icon's opaque pixels,
     * keeping its shape and alpha.
     */
    private static Bitmap getModelBitmap(Bitmap drawBimap, int strColor) {
        Bitmap resutBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resutBitmap);
        Paint paint = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(strColor, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(filter);

        canvas.drawBitmap(drawBimap, new Rect(0, 0, drawBimap.getWidth(), drawBimap.getHeight()), new RectF(0, 0, 80, 80), paint);
        return resutBitmap;
    }

    /**
     * A BitmapDrawable returns its own bitmap, not a copy. Vector drawables are rendered at their
     * intrinsic size. Any other type, or a null drawable, throws IllegalArgumentException.
     */
    public static Bitmap getBitmapFromDrawable(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * Uses the same width rule as getOrderBitmap (height 100, width grows past 30 px of text) but
     * draws a rectangle with 20-radius corners. Fill and text colours are passed in.
     */
    public static Bitmap getAutoAreaNameBitmap(int bgColor, int strColor, String strName) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(SizeUtils.sp2px(22));

        Rect rect = new Rect();
        paint.getTextBounds(strName, 0, strName.length(), rect);

        int bitmapH = 100;
        int bitmapR = 50;
        int bitmapW = bitmapH + Math.max(0, rect.right - rect.left - (bitmapR - 20));

        Bitmap mBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);
        Path path = new Path();

        RectF rectF00 = new RectF(0, 0, bitmapW, bitmapH);
        path.addRoundRect(rectF00, 20, 20, Path.Direction.CCW);

        paint.setColor(bgColor);
        canvas.drawPath(path, paint);
        paint.setColor(strColor);
        if (TextUtils.equals(strName, "1")) {
            canvas.drawText(strName, (bitmapW - rect.right * 3f / 2) / 2, (rect.bottom - rect.top + bitmapH) / 2f, paint);
        } else {
            canvas.drawText(strName, (bitmapW - rect.right) / 2f, (-rect.top - rect.bottom + bitmapH) / 2f, paint);
        }

        return mBitmap;
    }
}
