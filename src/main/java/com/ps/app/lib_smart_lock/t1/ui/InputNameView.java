/*
 * Reuses all of the password field's behaviour, copy button included, with a different layout.
 * getLayoutId is called from the parent constructor, so this layout must provide edit_password and
 * iv_copy, and the override cannot rely on this class's fields.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ps.app.lib_smart_lock.R;

public class InputNameView extends InputPasswordView {
    public InputNameView(Context context) {
        this(context, null);
    }

    public InputNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_smart_lock_t1_input_name;
    }
}
