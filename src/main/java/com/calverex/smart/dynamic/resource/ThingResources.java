package com.calverex.smart.dynamic.resource;

import android.content.res.Resources;

/**
 * Resources over the same assets and configuration as the app's, whose strings the dynamic string table may replace
 * (a text of the repository's table "default" under the resource's entry name).
 */
class ThingResources extends Resources {
    private final StringRepository mStrings;

    @SuppressWarnings("deprecation")
    ThingResources(Resources base, StringRepository strings) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        mStrings = strings;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        String dynamic = mStrings.getString("default", getResourceEntryName(id));
        return dynamic != null ? dynamic : super.getText(id);
    }
}
