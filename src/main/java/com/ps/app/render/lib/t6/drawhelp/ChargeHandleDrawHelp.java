/*
 * Draws the charge handle icon at the charge handle point from the map bean and, when enabled, a
 * filled circle around that point. The icon bitmap and both paints are created lazily on first use
 * and kept for later draws. The icon height starts at 24dp and is divided by the scale, capped at
 * 2. The circle radius is a fixed world size converted to view pixels.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.render.lib.R;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;
import com.ps.app.render.lib.utils.AreaModelBitmapUtil;

public class ChargeHandleDrawHelp implements DrawHelpInterface {

    private Paint mPaint;
    private Paint mPaintChargeArea;
    private Bitmap mChargeHandleBitmap;

    /**
     * This value is passed to drawBitmap as the icon height, not as a radius, so the icon is drawn
     * this tall.
     */
    protected int chargeBitmapRadius = SizeUtils.dp2px( 24);

    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {
        PointF chargeHandle = mapDataInterface.getMapBean().getChargeHandlePoint();
        if (chargeHandle == null) {
            return;
        }
        if (mChargeHandleBitmap == null) {
            // Loaded once, using the context from the first draw, and reused from then on.
            mChargeHandleBitmap = AreaModelBitmapUtil.getBitmapFromDrawable(mapDataInterface.getContext(), R.drawable.lib_lds_sweeper_00009);
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
        float radius = chargeBitmapRadius;
        float scale = mapDataInterface.getScale();
        if (scale > 1) {
            // Because of the cap, the icon shrinks to half its size at most: 48px at scale 3
            // becomes 24px, the same as at scale 2.
            radius = radius / (Math.min(scale, 2));
        }
        drawBitmap(canvas, mapDataInterface, mPaint, mChargeHandleBitmap, chargeHandle, radius);
        if (mapDataInterface.isDrawChargeArea()) {
            if (mPaintChargeArea == null) {
                mPaintChargeArea = new Paint();
                mPaintChargeArea.setAntiAlias(true);
                // The color is read only when this paint is created; later draws keep the first
                // color they got.
                mPaintChargeArea.setColor(mapDataInterface.getContext().getResources().getColor(R.color.map_lds_charge_area_color));
            }

            float chargeAreaSize=0.5f;
            // Half a world unit is converted through the map bean into view pixels and used as the
            // circle radius.
            float radiusSize = T6MapDataUtil.worldSizeToViewSizeConvert(chargeAreaSize, mapDataInterface.getMapBean());
            // The circle is drawn after the icon and outside its save/restore, so it is painted
            // over the icon and is not rotated.
            canvas.drawCircle(chargeHandle.x,chargeHandle.y,radiusSize,mPaintChargeArea);
        }

    }
}
