/*
 * Splits spacing between grid cells by column so gaps between neighbours match and cells lose
 * about the same width. Adapter positions below headerCount get no offset.
 */
package com.calverex.smart.gallery.fragment.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid; the first headerCount items are not cells.
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int headerCount;
    private final boolean includeEdge;

    public GalleryItemDecoration(int spanCount, int spacing, int headerCount, boolean includeEdge) {
        // Raised to at least 1 so the modulo and division below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 12, columns 0, 1 and 2 get left/right offsets of 12/4,
            // 8/8 and 4/12. Each cell loses 16 and each inner gap is 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
        }
    }
}
