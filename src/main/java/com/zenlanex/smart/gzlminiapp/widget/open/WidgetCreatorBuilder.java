/*
 * Collects widget deployment builders and a Context in one fluent object. Deploy builders are
 * appended in the order they are added, and build stores the Context and returns this same
 * instance rather than a new one.
 */
package com.zenlanex.smart.gzlminiapp.widget.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WidgetCreatorBuilder {

    private Context mContext;

    private List<WidgetDeployCreatorBuilder> mDeployCreatorBuilders;

    private WidgetCreatorBuilder() {

    }

    public static WidgetCreatorBuilder newInstance() {
        return new WidgetCreatorBuilder();
    }

    public Context getContext() {
        return mContext;
    }

    public List<WidgetDeployCreatorBuilder> getDeployCreatorBuilders() {
        return mDeployCreatorBuilders;
    }

    public WidgetCreatorBuilder addDeployCreatorBuilder(WidgetDeployCreatorBuilder builder) {
        // The list is created lazily, so getDeployCreatorBuilders returns null until the first
        // builder is added; duplicates and null entries are appended as given.
        if (mDeployCreatorBuilders == null) {
            mDeployCreatorBuilders = new ArrayList<>();
        }
        mDeployCreatorBuilders.add(builder);
        return this;
    }

    public WidgetCreatorBuilder build(Context context) {
        this.mContext = context;
        return this;
    }

}
