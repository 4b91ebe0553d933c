// Stand-in for EasyFloat (com.zj.easyfloat, a JitPack-only library): shows a layout as a float over the
// content of an activity and takes it away again.
package com.zj.easyfloat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class EasyFloat {
    public static final EasyFloat INSTANCE = new EasyFloat();
    private static final int TAG_KEY = 0x7e0f10a7;
    private int layoutId;
    private FrameLayout.LayoutParams params;

    public EasyFloat layout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyFloat layoutParams(FrameLayout.LayoutParams params) {
        this.params = params;
        return this;
    }

    public void show(Activity activity) {
        if (activity == null) return;
        dismiss(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View v = LayoutInflater.from(activity).inflate(layoutId, content, false);
        v.setTag(TAG_KEY, Boolean.TRUE);
        content.addView(v, params != null ? params : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void dismiss(Activity activity) {
        if (activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getTag(TAG_KEY) != null) content.removeViewAt(i);
        }
    }
}
