/*
 * Describes one widget deployment through chained calls that set a URL, an entry code, and error
 * and lifecycle callbacks. Each call stores its value on this instance and returns it. Instances
 * come only from newInstance, because the constructor is private.
 */
package com.zenlanex.smart.gzlminiapp.widget.open;

import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetErrorCallback;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback;

public class WidgetDeployCreatorBuilder {


    private String url;
    private String entryCode;
    private IGodzillaMiniWidgetErrorCallback mIGodzillaMiniWidgetErrorCallback;
    private IGodzillaMiniWidgetLifecycleCallback mIGodzillaMiniWidgetLifecycleCallback;


    private WidgetDeployCreatorBuilder() {

    }

    public String getUrl() {
        return url;
    }

    public String getEntryCode() {
        return entryCode;
    }

    public static WidgetDeployCreatorBuilder newInstance() {
        return new WidgetDeployCreatorBuilder();
    }

    public IGodzillaMiniWidgetErrorCallback getErrorCB() {
        return mIGodzillaMiniWidgetErrorCallback;
    }

    public WidgetDeployCreatorBuilder setErrorCB(IGodzillaMiniWidgetErrorCallback errorCB) {
        this.mIGodzillaMiniWidgetErrorCallback = errorCB;
        return this;
    }

    public IGodzillaMiniWidgetLifecycleCallback getLifecycleCB() {
        return mIGodzillaMiniWidgetLifecycleCallback;
    }

    public WidgetDeployCreatorBuilder setLifecycleCB(IGodzillaMiniWidgetLifecycleCallback lifecycleCB) {
        this.mIGodzillaMiniWidgetLifecycleCallback = lifecycleCB;
        return this;
    }

    /**
     * Despite its name, this only records the URL and returns this, so further setters can still
     * follow it and a later call replaces the URL.
     */
    public WidgetDeployCreatorBuilder build(String url) {
        this.url = url;
        return this;
    }

    /**
     * Sets the entry code independently of the URL, so a builder can hold both, either or neither;
     * any field that was never set reads as null.
     */
    public WidgetDeployCreatorBuilder buildWithEntryCode(String entryCode) {
        this.entryCode = entryCode;
        return this;
    }

}
