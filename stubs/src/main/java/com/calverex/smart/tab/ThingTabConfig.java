// Stand-in for the platform app's tab bar settings (com.calverex.smart.tab.ThingTabConfig): the titles and
// colours the app hands in, and the tabs' item views.
package com.calverex.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.api.tab.bar.TabItemUi;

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

    public ITabItemUi makeTabItem(Context context) {
        return new TabItemUi(context);
    }

    /** The title the app handed in for the tab, or "" for a tab it named none for. */
    public String getTitle(Context context, String tab) {
        Integer id = titles.get(tab);
        return id == null || id == 0 ? "" : context.getString(id);
    }

    /** The app hands in no icons of its own: each tab draws its module's. */
    public Drawable getCustomDrawable(Context context, String tab) {
        return null;
    }

    public int getIconNormalColor() {
        return drawableColor;
    }

    public int getIconSelectedColor() {
        return drawableSelectedColor;
    }
}
