// Stand-in for the platform app's tab bar settings (com.calverex.smart.tab.ThingTabConfig): the titles and
// colours the app hands in.
package com.calverex.smart.tab;

import java.util.HashMap;
import java.util.Map;

public class ThingTabConfig {
    private static final ThingTabConfig INSTANCE = new ThingTabConfig();
    private final Map<String, Integer> titles = new HashMap<>();
    private int titleColor;
    private int titleSelectedColor;
    private int drawableColor;
    private int drawableSelectedColor;

    public static ThingTabConfig getInstance() {
        return INSTANCE;
    }

    public void initTitle(Map<String, Integer> titleIds) {
        titles.putAll(titleIds);
    }

    public void initTitleColor(int selected, int normal) {
        titleSelectedColor = selected;
        titleColor = normal;
    }

    public void initDrawableColor(int selected, int normal) {
        drawableSelectedColor = selected;
        drawableColor = normal;
    }
}
