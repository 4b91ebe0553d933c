/*
 * Draws, after the list's own children, a copy of the nearest sticky row at or above the first
 * visible one, using a holder the decoration keeps and rebinds on every draw. The adapter opts in
 * by implementing StickHeaderInterface; with any other adapter, or an empty list, nothing is
 * drawn.
 */
package com.ps.app.lib_gateway.t2.ui;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the row the adapter marks as sticky drawn at the top of the list once it scrolls out of
 * view; the next sticky row pushes it up.
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface StickHeaderInterface {
        boolean isStick(int position);
    }

    private final RecyclerView mRecyclerView;
    /**
     * The cached header holder and the adapter position it was created for; -1 means none has been
     * made yet.
     */
    private RecyclerView.ViewHolder mHeaderHolder;
    private int mHeaderPosition = -1;

    public StickHeaderDecoration(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (!(adapter instanceof StickHeaderInterface) || parent.getChildCount() == 0) return;
        StickHeaderInterface stick = (StickHeaderInterface) adapter;
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) return;
        int position = -1;
        // Walks back from the first visible position to the nearest sticky row. For example, if
        // the first visible row is 7 and rows 0 and 5 are sticky, 5 is picked. With no sticky row
        // at or above, position stays -1 and nothing is drawn.
        for (int i = firstPosition; i >= 0; i--) {
            if (stick.isStick(i)) {
                position = i;
                break;
            }
        }
        // The sticky row is still in place on screen: nothing to draw over it.
        if (position < 0 || position == firstPosition && first.getTop() >= parent.getPaddingTop()) return;
        // A new holder is created only when the header moves to another position, but it is
        // rebound on every draw so that changed data still shows.
        if (mHeaderHolder == null || mHeaderPosition != position) {
            mHeaderHolder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            mHeaderPosition = position;
        }
        adapter.bindViewHolder(mHeaderHolder, position);
        View header = mHeaderHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laid out at the origin; the canvas translate below places it.
        header.layout(0, 0, width, header.getMeasuredHeight());
        int offset = 0;
        // Looks for the next sticky row that overlaps the header and makes the offset negative so
        // the header slides up. For example, with a header 60 px tall and the next sticky row's
        // top at 40, the offset is -20.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && childPosition != RecyclerView.NO_POSITION && stick.isStick(childPosition)
                    && child.getTop() < header.getMeasuredHeight()) {
                offset = child.getTop() - header.getMeasuredHeight();
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(c);
        c.restore();
    }
}
