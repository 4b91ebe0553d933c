/*
 * A RecyclerView item decoration that adds the same horizontal space on both sides of every item.
 */
package com.caldator.rg.sweeper.sweeper830.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;


    public HorizontalDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //左右边距
        outRect.right = mSpace;
        outRect.left = mSpace;
    }
}
