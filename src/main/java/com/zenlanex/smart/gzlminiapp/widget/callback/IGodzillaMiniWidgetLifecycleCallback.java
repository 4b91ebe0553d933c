package com.zenlanex.smart.gzlminiapp.widget.callback;

/**
 * A widget creator's lifecycle callback (the container calls it; no method of it is called in the app).
 */
public interface IGodzillaMiniWidgetLifecycleCallback {
}
