// Stand-in for the platform app framework's tab bar item (com.calverex.smart.api.tab.bar.ITabItemUi): its
// title, its icon for the normal and the selected state, and the view the tab bar shows.
package com.calverex.smart.api.tab.bar;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ITabItemUi {

    void setTitle(String title);

    void setIconDrawable(Drawable drawable);

    void setIconDrawable(int normal, int selected);

    void setIconColorFilter(int normalColor, int selectedColor);

    View getContentView();
}
