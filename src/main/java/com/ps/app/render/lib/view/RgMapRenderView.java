/*
 * Extends the base map view with a charging flag and its own decoded copy of the robot image. When
 * the flag is set, onDraw paints that image over the finished base drawing at the charger's point.
 * setCharge redraws only when the flag actually changes.
 */
package com.ps.app.render.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The map of an rg sweeper (MyRgMapRenderView) that also knows when the robot is on its charger:
 * then the robot is drawn on the charger's point.
 */
public class RgMapRenderView extends MyRgMapRenderView {
    /**
     * Key of the charger's entry in getDrawPoints; that entry is used only when it holds exactly
     * an x and a y.
     */
    private static final int CHARGE_POINT = 3;
    private boolean mIsCharge;
    private Bitmap mRobotBitmap;

    public RgMapRenderView(Context context) {
        super(context);
    }

    public RgMapRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RgMapRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCharge(boolean charge) {
        if (mIsCharge != charge) {
            mIsCharge = charge;
            invalidate();
        }
    }

    public boolean isCharge() {
        return mIsCharge;
    }

    @Override
    public void setRobotBitmapId(int robotBitmapId) {
        super.setRobotBitmapId(robotBitmapId);
        // Decoded here as well as passed to the base, so mRobotBitmap stays null, and no charger
        // overlay is drawn, until this is called.
        mRobotBitmap = BitmapFactory.decodeResource(getResources(), robotBitmapId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ArrayList<Float> charge = getDrawPoints().get(CHARGE_POINT);
        if (mIsCharge && mRobotBitmap != null && charge != null && charge.size() == 2) {
            int x = charge.get(0).intValue();
            int y = charge.get(1).intValue();
            // A 10 by 10 pixel box centred on the point: a charger at (100, 40) gives left 95, top
            // 35, right 105, bottom 45, and the bitmap is scaled into it.
            canvas.drawBitmap(mRobotBitmap, null, new Rect(x - 5, y - 5, x + 5, y + 5), null);
        }
    }
}
