// Stand-in for the platform tab bar's item view (ThingTabConfig.makeTabItem): an icon over a title; the icon and
// its tint follow the view's selected state.
package com.calverex.smart.api.tab.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabItemUi implements ITabItemUi {
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;

    public TabItemUi(Context context) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        content.addView(icon);
        content.addView(title);
    }

    @Override
    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    @Override
    public void setIconDrawable(int normal, int selected) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, content.getContext().getDrawable(selected));
        states.addState(new int[0], content.getContext().getDrawable(normal));
        icon.setImageDrawable(states);
    }

    @Override
    public void setIconColorFilter(int normalColor, int selectedColor) {
        icon.setImageTintList(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor}));
    }

    @Override
    public View getContentView() {
        return content;
    }
}
