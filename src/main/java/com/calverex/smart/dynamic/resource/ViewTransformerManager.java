package com.calverex.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The view transformers the dynamic layout inflater applies to each view it makes (e.g. to set a replaced text).
 */
public class ViewTransformerManager {
    public interface Transformer {
        View transform(View view, AttributeSet attrs);
    }

    private final List<Transformer> mTransformers = new ArrayList<>();

    public void register(Transformer transformer) {
        mTransformers.add(transformer);
    }

    View transform(View view, AttributeSet attrs) {
        View out = view;
        for (Transformer transformer : mTransformers) {
            out = transformer.transform(out, attrs);
        }
        return out;
    }
}
