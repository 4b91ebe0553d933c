/*
 * A RecyclerView decoration that reserves the divider drawable's intrinsic height under every
 * item. It paints the divider in that gap across the list's width minus its horizontal padding.
 */
package com.calverex.smart.gallery.fragment.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider drawn under each row of a list.
 */
public class AlbumItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public AlbumItemDecoration(Context context, int dividerRes) {
        divider = ContextCompat.getDrawable(context, dividerRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // No drawable means no gap, matching onDraw, which then draws nothing.
        outRect.bottom = divider == null ? 0 : divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Only attached children are walked, so only laid-out rows get a divider. Each divider
        // starts at the child's bottom, where the reserved gap begins.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
