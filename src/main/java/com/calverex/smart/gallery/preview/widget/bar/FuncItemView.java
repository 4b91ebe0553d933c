/*
 * Provides a selectable function-bar item: a RelativeLayout that inflates an icon and a title,
 * then exposes them through the IFuncItemUi setters. The icon can follow selection state: the
 * two-value icon setters store a normal and a selected drawable or tint, apply the one matching
 * the current state and set a flag, and setSelected then swaps in the matching value on each later
 * call. The title color instead uses a ColorStateList keyed on state_selected, so the TextView
 * switches color itself when the selected state reaches it. Subclasses can swap the layout by
 * overriding getLayoutId, which every constructor reaches through init.
 */
package com.calverex.smart.gallery.preview.widget.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.calverex.smart.gallery.preview.R;

public class FuncItemView extends RelativeLayout implements IFuncItemUi {

    protected ImageView iconView;

    protected View redPointView;

    protected TextView titleView;

    /**
     * Tint colors are applied only after setIconColorFilter has stored both and set splitColorSet;
     * until then they stay 0 and setSelected ignores them.
     */
    protected int normalColor;

    protected int selectedColor;

    protected Drawable normalDrawable;

    protected Drawable selectedDrawable;

    /**
     * Once true it stays true, so every later setSelected call overwrites the icon tint with
     * normalColor or selectedColor.
     */
    protected boolean splitColorSet = false;

    /**
     * Once true it stays true, so every later setSelected call replaces the icon image with
     * normalDrawable or selectedDrawable.
     */
    protected boolean splitDrawableSet = false;

    public FuncItemView(Context context) {
        super(context);
        init(context);
    }

    public FuncItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FuncItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FuncItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs inside the superclass constructor, so an overriding getLayoutId in a subclass executes
     * before that subclass's own fields are initialized and must not depend on them.
     */
    protected void init(Context context){
        inflate(context, getLayoutId(), this);
        // findViewById returns null when the inflated layout lacks an id, which is why every
        // setter checks iconView or titleView for null first.
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
    }

    @Override
    public void setContext(Context context) {

    }

    protected int getLayoutId(){
        return R.layout.thing_func_item;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The selected flag is still recorded by super even when there is no icon to update.
        if(null == iconView) return;
        if(splitDrawableSet){
            iconView.setImageDrawable(selected ? selectedDrawable : normalDrawable);
        }
        if(splitColorSet){
            iconView.setColorFilter(selected ? selectedColor : normalColor);
        }
    }

    @Override
    public void setIconImageResource(int resId) {
        // This does not clear splitDrawableSet, so if a drawable pair was set earlier the next
        // setSelected call replaces this image with the stored pair.
        if(null == iconView) return;
        iconView.setImageResource(resId);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        if(null == iconView) return;
        iconView.setImageDrawable(drawable);
    }

    @Override
    public void setIconDrawable(Drawable normalDrawable, Drawable selectedDrawable) {
        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
        if(null != iconView) {
            // Applies the matching drawable at once, so the icon is right without toggling
            // selection; e.g. when already selected, selectedDrawable is shown.
            iconView.setImageDrawable(isSelected()
                    ? this.selectedDrawable : this.normalDrawable);
        }
        // Set even when iconView is null, so the pair is stored and used on later setSelected
        // calls.
        splitDrawableSet = true;
    }

    @Override
    public void setIconDrawable(int normalDrawable, int selectedDrawable) {
        this.normalDrawable = AppCompatResources.getDrawable(getContext(), normalDrawable);
        this.selectedDrawable = AppCompatResources.getDrawable(getContext(), selectedDrawable);
        if(null != iconView) {
            iconView.setImageDrawable(isSelected()
                    ? this.selectedDrawable : this.normalDrawable);
        }
        splitDrawableSet = true;
    }

    @Override
    public void setIconColorFilter(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        // ImageView.setColorFilter(int) tints with SRC_ATOP, recoloring the icon's opaque pixels.
        if(null != iconView) {
            iconView.setColorFilter(isSelected()
                    ? this.selectedColor : this.normalColor);
        }
        splitColorSet = true;
    }

    @Override
    public void setTitle(String title) {
        if(null == titleView) return;
        titleView.setText(title);
    }

    @Override
    public void setTitle(int title) {
        if(null == titleView) return;
        titleView.setText(title);
    }

    @Override
    public void setTitleColor(int normalColor, int selectedColor) {
        if(null == titleView) return;
        // The negated attribute matches any unselected state and the plain one matches selected,
        // so an unselected view shows colors[0] and a selected view shows colors[1].
        int[][] states = new int[2][];
        states[0] = new int[]{-android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        int[] colors = new int[2];
        colors[0] = normalColor;
        colors[1] = selectedColor;
        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleView.setTextColor(colorStateList);
    }

    @Override
    public void setTitleColor(ColorStateList color) {
        if(null == titleView) return;
        titleView.setTextColor(color);
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public View getContentView() {
        return this;
    }

}
