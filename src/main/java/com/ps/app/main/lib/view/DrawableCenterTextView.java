/*
 * Draws the left compound drawable and the text as one group centered across the view's width. It
 * does this by shifting the canvas right by half of the leftover space. When there is no left
 * drawable, the view draws like a plain TextView.
 */
package com.ps.app.main.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(@NonNull Context context) {
        super(context);
    }

    public DrawableCenterTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
               float textWidth = getPaint().measureText(getText().toString());
               int drpadding = getCompoundDrawablePadding();
               float realWidth = textWidth+drawableLeft.getIntrinsicWidth()+drpadding;
               // Example: width 300, text 100, drawable 40, padding 10. The content is 150 wide,
               // 150 is left over, and the canvas shifts by 75. When there is no space left over,
               // nothing is shifted.
               float bodyWidth = getWidth()-realWidth;
               if (bodyWidth>0){
                   canvas.translate(bodyWidth/2,0);
               }else {
                   canvas.translate(0,0);
               }
            }
        }
        super.onDraw(canvas);
    }

}
