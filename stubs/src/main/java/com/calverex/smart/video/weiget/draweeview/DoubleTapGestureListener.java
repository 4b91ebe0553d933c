// Stand-in for the platform video kit's double-tap zoom (com.calverex.smart.video.weiget.draweeview): the
// gallery preview's, also fed by a tap listener that hands on only its double-tap events.
package com.calverex.smart.video.weiget.draweeview;

import android.view.MotionEvent;

public class DoubleTapGestureListener extends com.calverex.smart.gallery.preview.widget.draweeview.DoubleTapGestureListener {
    public DoubleTapGestureListener(ZoomableDraweeView draweeView) {
        super(draweeView);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return e.getActionMasked() == MotionEvent.ACTION_UP && onDoubleTap(e);
    }
}
