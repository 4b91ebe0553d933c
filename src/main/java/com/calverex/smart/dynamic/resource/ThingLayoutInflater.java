package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The dynamic resources' layout inflater: inflates in the wrapping context (so views read its resources) and hands
 * each view it makes to the view transformers.
 */
class ThingLayoutInflater extends LayoutInflater {
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};
    private final ViewTransformerManager mTransformers;
    private final boolean mTransform;

    ThingLayoutInflater(LayoutInflater original, Context newContext, ViewTransformerManager transformers, boolean transform) {
        super(original, newContext);
        mTransformers = transformers;
        mTransform = transform;
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new ThingLayoutInflater(this, newContext, mTransformers, mTransform);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        for (String prefix : PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return transformed(view, attrs);
                }
            } catch (ClassNotFoundException e) {
                // the next package may hold it
            }
        }
        return transformed(super.onCreateView(name, attrs), attrs);
    }

    private View transformed(View view, AttributeSet attrs) {
        return mTransform && mTransformers != null && view != null ? mTransformers.transform(view, attrs) : view;
    }
}
