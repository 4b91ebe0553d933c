/*
 * Base for holders that wrap one view and fill it from a bean of type T through initData.
 */
package com.calverex.smart.base;

import android.view.View;

public abstract class ViewHolder<T> {

    protected View contentView;

    public abstract void initData(T bean);

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }
}
