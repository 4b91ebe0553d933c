/*
 * A RectF whose setLocation gives ObjectAnimator a "location" property. Each value slides a band
 * whose right edge follows the animated x.
 */
package com.calverex.smart.ota.ui.kit.widget;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 扩展位置属性 animator调用
 *
 */
public class AnimRectF extends RectF {
    public AnimRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public AnimRectF(RectF r) {
        super(r);
    }

    public AnimRectF(Rect r) {
        super(r);
    }

    /**
     * 供ObjectAnimator调用
     * @param x 右边界位置
     */
    public void setLocation(float x){
        // Example: x = 500 gives 300..500; x = 150 gives -50, clamped to 0, so the band is
        // narrower near the start.
        right = x;
        //固定动画长度200
        left = x - 200;
        if (left < 0)
            left = 0;
    }
}
