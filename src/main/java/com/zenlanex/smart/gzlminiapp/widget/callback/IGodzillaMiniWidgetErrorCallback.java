package com.zenlanex.smart.gzlminiapp.widget.callback;

/**
 * A widget creator's error callback (the container calls it; no method of it is called in the app).
 */
public interface IGodzillaMiniWidgetErrorCallback {
}
