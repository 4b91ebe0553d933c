// Stand-in for the platform video kit's zoom controller (com.calverex.smart.video.weiget.draweeview):
// the gallery preview's zoom controller.
package com.calverex.smart.video.weiget.draweeview;

import com.calverex.smart.gallery.preview.widget.draweeview.AbstractAnimatedZoomableController;

public class AnimatedZoomableControllerSupport extends AbstractAnimatedZoomableController {
    public static AnimatedZoomableControllerSupport newInstance() {
        return new AnimatedZoomableControllerSupport();
    }
}
