// Stand-in for the UI stencil's list helper (com.calverex.stencil.utils.RecyclerViewUtils): rows are redrawn in
// place, with no change animation.
package com.calverex.stencil.utils;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {
    public static void initRecycler(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }
}
