package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * A context whose resources are the given ones (the dynamic resources) instead of its base's.
 */
class ThingResourceContextWrapper extends ContextWrapper {
    private final Resources mResources;

    ThingResourceContextWrapper(Context base, Resources resources) {
        super(base);
        mResources = resources;
    }

    @Override
    public Resources getResources() {
        return mResources != null ? mResources : super.getResources();
    }
}
