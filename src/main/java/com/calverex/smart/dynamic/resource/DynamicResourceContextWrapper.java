/*
 * Wraps a context so that resource lookups go through a ThingResourceContextWrapper built on the
 * given Resources, and layout inflation goes through a ThingLayoutInflater tied to a
 * ViewTransformerManager. Instances come only from the static wrap factory.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

/**
 * @Description 重写了 LayoutInflater
 */
class DynamicResourceContextWrapper extends ContextWrapper {

    private ThingLayoutInflater layoutInflater;

    private ViewTransformerManager viewTransformerManager;

    private Context origin;

    public static DynamicResourceContextWrapper wrap(Context base, Resources resources, ViewTransformerManager viewTransformerManager) {
        return new DynamicResourceContextWrapper(base, resources, viewTransformerManager);
    }

    /**
     * The base context is wrapped once more before being handed to ContextWrapper, so
     * getBaseContext() returns the resource-swapping wrapper, not the original context.
     */
    private DynamicResourceContextWrapper(Context base, Resources resources, ViewTransformerManager viewTransformerManager) {
        super(new ThingResourceContextWrapper(base, resources));
        this.viewTransformerManager = viewTransformerManager;
        this.origin = base;
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            // Built on the first inflater request and reused for every later one from this
            // wrapper.
            if (layoutInflater == null) {
                // Wraps the inflater of the resource-swapping base context and passes this wrapper
                // as the inflating context.
                layoutInflater = new ThingLayoutInflater(LayoutInflater.from(getBaseContext()), this, viewTransformerManager, true);
            }
            return layoutInflater;
        }
        return super.getSystemService(name);
    }
}
