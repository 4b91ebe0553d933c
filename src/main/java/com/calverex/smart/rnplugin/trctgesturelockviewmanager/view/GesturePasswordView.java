/*
 * A square frame that builds its ContentView on first measure, stacking the Drawl beneath the
 * grid, and holds a gesture callback until the content exists to receive it.
 */
package com.calverex.smart.rnplugin.trctgesturelockviewmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GesturePasswordView extends FrameLayout {

    private ContentView content;
    /**
     * Held so that a callback set before the first measure can be applied once the content is
     * built.
     */
    private Drawl.GestureCallBack mCallBack;

    /**
     * Null until the first measure.
     */
    public ContentView getContent() {
        return content;
    }

    public GesturePasswordView(Context context) {
        super(context);
    }

    public GesturePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setGestureCallBack(Drawl.GestureCallBack gestureCallBack) {
        mCallBack = gestureCallBack;
        if (content != null) {
            content.setGestureCallBack(gestureCallBack);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (content == null) {
            content = new ContentView(getContext());
            // The Drawl is added first so the node images draw above the lines, and getDrawl must
            // create it before setGestureCallBack below.
            addView(content.getDrawl());
            addView(content);
            content.setGestureCallBack(mCallBack);
        }

        if (content != null) {
            content.measure(widthMeasureSpec, widthMeasureSpec);
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to the width, which makes the view square.
        setMeasuredDimension(widthSize, widthSize);
    }
}
