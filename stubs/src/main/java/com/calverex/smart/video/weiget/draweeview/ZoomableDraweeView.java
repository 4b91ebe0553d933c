// Stand-in for the platform video kit's zoomable picture view (com.calverex.smart.video.weiget.draweeview):
// the gallery preview's zoomable Fresco view, with the controller's largest scale set from outside.
package com.calverex.smart.video.weiget.draweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.calverex.smart.gallery.preview.widget.draweeview.AbstractAnimatedZoomableController;
import com.calverex.smart.gallery.preview.widget.draweeview.ZoomableDraweeViewSupport;

public class ZoomableDraweeView extends ZoomableDraweeViewSupport {
    public ZoomableDraweeView(Context context) {
        super(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomableController(AbstractAnimatedZoomableController controller) {
        getZoomableController().setMaxScaleFactor(controller.getMaxScaleFactor());
    }
}
