/*
 * Spaces out the items of a grid RecyclerView using the width of a divider drawable.
 * getItemOffsets asks the row and column tests where each item sits and gives inner edges a share
 * of that width, while outer edges get none. The tests read the span count from a
 * GridLayoutManager or StaggeredGridLayoutManager. With any other layout manager the span count is
 * -1, every test returns false, and every item gets the same offsets. onDraw paints nothing, so
 * only the spacing appears on screen.
 */
package com.tuya.smart.personal_third_service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tuya.smart.personal_third_service.R;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "DividerItem";
    /**
     * Only its intrinsic width feeds the spacing in getItemOffsets; setDrawable swaps it.
     */
    private Drawable mDivider;
    private final Rect mBounds = new Rect();

    public DividerGridItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.personal_recycler_decoration);
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    }

    /**
     * Gives -1 for any layout manager that is neither grid kind.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

        }
        return spanCount;
    }

    /**
     * Draws a bar below each child, as wide as the child plus its side margins and as tall as the
     * drawable; the loop returns at the first child found in the last row, so no later child is
     * drawn.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (isLastRaw(parent, i, getSpanCount(parent), childCount))//如果是最后一行，则不需要绘制底部
            {
                return;
            }
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Draws a bar to the right of each child, as wide as the drawable. Its bottom is extended by
     * one divider width unless the child is in the last row. The loop returns at the first child
     * in the last column, e.g. with 3 spans it ends at index 2.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int spanCount = getSpanCount(parent);

            if (isLastColum(parent, i, spanCount, childCount))//如果是最后一列，则不需要绘制右边
            {

                return;

            }
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)

                    child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            if (!isLastRaw(parent, i, spanCount, childCount)) {
                bottom += mDivider.getIntrinsicWidth();
            }
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * For a grid or a vertical staggered layout, the last column is every position where pos+1 is
     * a multiple of spanCount, e.g. positions 2, 5 and 8 with 3 spans. A horizontal staggered
     * layout instead marks the positions after the last full group, e.g. 7 items and 3 spans give
     * position 6 and up.
     */
    private boolean isLastColum(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0)//如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)//如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)//如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    /**
     * For a grid, it drops the remainder, or one whole row when the count divides evenly: 7 items
     * with 3 spans give 6, so only position 6 is last, and 6 items give 3, so positions 3 to 5 are
     * last. A vertical staggered layout only drops the remainder, so 6 items with 3 spans mark no
     * position. A horizontal staggered layout uses the pos+1 multiple rule.
     */
    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int remainder = childCount % spanCount;
            // 最后一行不满时取余数，满时取整行
            if (remainder != 0) {
                childCount = childCount - remainder;
            } else {
                childCount = childCount - spanCount;
            }
            if (pos >= childCount) //如果是最后一行，则不需要绘制底部
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else { // StaggeredGridLayoutManager 且横向滚动
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Treats positions 0 to 2 as the first row for both grid kinds, whatever spanCount is.
     */
    private boolean isFirstRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (pos < 3) //第一行，则不需要绘制顶部
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (pos < 3) //第一行，则不需要绘制顶部
            {
                return true;
            }
        }
        return false;
    }

    /**
     * (pos + 1) % spanCount == 1 picks positions 0, 3 and 6 with 3 spans; a horizontal staggered
     * layout reuses the last-group test from isLastColum.
     */
    private boolean isFirstColum(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 1)//如果是第一列，则不需要绘制左边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 1)//如果是第一列，则不需要绘制左边
                {
                    return true;
                }
            } else {

                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)//如果是第一列，则不需要绘制左边
                    return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // Uses the adapter's full item count rather than the attached child count, so the tests
        // work on positions in the whole data set.
        int childCount = parent.getAdapter().getItemCount();
        // Horizontal gaps take a third of the divider width and vertical gaps half, e.g. width 30
        // gives 10 left and right and 15 top and bottom.
        int left = mDivider.getIntrinsicWidth() / 3;
        int right = mDivider.getIntrinsicWidth() / 3;
        int top = mDivider.getIntrinsicWidth() / 2;
        int bottom = mDivider.getIntrinsicWidth() / 2;
        // A first-column item gets no left gap and a doubled right gap. With width 30 and 3
        // columns the sides come out 0+20, 10+10 and 20+0, so every item uses 20 in total and each
        // gap between columns is 30.
        if (isFirstColum(parent, itemPosition, spanCount, childCount)) {
            right = right*2;
            left = 0;
        }
        // Only the top gap is dropped here; with the bottom gap dropped for the last row, the
        // space between rows is 15+15, one full divider width.
        if (isFirstRaw(parent, itemPosition, spanCount, childCount)) {
            top = 0;
        }
        // Runs after the first-column case, so an item that is both gets left 0*2 and right 0,
        // leaving no side gaps.
        if (isLastColum(parent, itemPosition, spanCount, childCount)) {
            left = left*2;
            right = 0;
        }
        if (isLastRaw(parent, itemPosition, spanCount, childCount)) {
            bottom = 0;
        }
        outRect.set(left, top, right, bottom);
    }
}
