// Stand-in for React Native's view manager of a view with no children (com.facebook.react.uimanager.SimpleViewManager):
// as the UI manager does, each view made gets a layout node, which takes the style's width and height before the
// view's props are set; the view's id is its tag, which its layout node shares.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
    private final Map<T, LayoutShadowNode> nodes = new WeakHashMap<>();

    public LayoutShadowNode createShadowNodeInstance() {
        return new LayoutShadowNode();
    }

    @Override
    public T createView(ThemedReactContext reactContext) {
        T view = super.createView(reactContext);
        view.setId(View.generateViewId());
        LayoutShadowNode node = createShadowNodeInstance();
        node.setReactTag(view.getId());
        nodes.put(view, node);
        return view;
    }

    @Override
    public void updateProperties(T view, ReadableMap props) {
        LayoutShadowNode node = nodes.get(view);
        if (node != null && (props.hasKey("width") || props.hasKey("height"))) {
            node.setStyle(props.hasKey("width") ? (float) props.getDouble("width") : node.getStyleWidth().value,
                    props.hasKey("height") ? (float) props.getDouble("height") : node.getStyleHeight().value);
        }
        super.updateProperties(view, props);
    }
}
