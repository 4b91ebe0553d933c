/*
 * Gives every RecyclerView item the same spacing on its left and right sides.
 */
package com.ps.lib_lds_sweeper.m7.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * desc : 水平方向的间隔
 */
public class HorizontalDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public HorizontalDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both sides get mSpace, so neighbouring items sit twice that apart. For example, a space
        // of 8 gives 16 between items and only 8 at each end.
        outRect.right = mSpace;
        outRect.left = mSpace;
    }
}
