/*
 * Reuses every behaviour of InputPasswordView with a different layout. That layout must also
 * contain edit_password and iv_copy, because the parent constructor looks both up.
 */
package com.ps.app.lib_smart_lock.t3.ui;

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
        return R.layout.view_smart_lock_t3_input_name;
    }
}
