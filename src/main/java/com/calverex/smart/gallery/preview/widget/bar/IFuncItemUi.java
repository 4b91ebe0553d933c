package com.calverex.smart.gallery.preview.widget.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An item of a function bar: an icon with a title, each with a normal and a selected look.
 */
public interface IFuncItemUi {
    void setContext(Context context);

    void setSelected(boolean selected);

    void setIconImageResource(int resId);

    void setIconDrawable(Drawable drawable);

    void setIconDrawable(Drawable normalDrawable, Drawable selectedDrawable);

    void setIconDrawable(int normalDrawable, int selectedDrawable);

    void setIconColorFilter(int normalColor, int selectedColor);

    void setTitle(String title);

    void setTitle(int title);

    void setTitleColor(int normalColor, int selectedColor);

    void setTitleColor(ColorStateList color);

    TextView getTitleView();

    ImageView getIconView();

    View getContentView();
}
