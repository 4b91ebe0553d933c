/*
 * Wraps an EditText in a skinnable layout and adds a copy button that is visible only while the
 * field holds text. The layout comes from getLayoutId, which subclasses override. The constructor
 * inflates it and then looks up the field and the button, so both ids must exist in any layout
 * returned. The public methods forward text, listeners and length limits to the inner field.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.R;

import skin.support.widget.SkinCompatRelativeLayout;

public class InputPasswordView extends SkinCompatRelativeLayout {
    private EditText mEdit_password;
    private View mIv_copy;

    public InputPasswordView(Context context) {
        this(context, null);
    }

    public InputPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutId(), this);
        mEdit_password = findViewById(R.id.edit_password);
        mIv_copy = findViewById(R.id.iv_copy);
        // The button starts hidden because the field starts empty; the watcher below toggles it
        // after every edit, including edits made through setText.
        mIv_copy.setVisibility(View.GONE);
        mEdit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mIv_copy.setVisibility(View.GONE);
                } else {
                    mIv_copy.setVisibility(View.VISIBLE);
                }
            }
        });
        mIv_copy.setOnClickListener(v -> {
            String s = mEdit_password.getText().toString();
            // Only non-empty text is copied, followed by a toast confirming the copy.
            if (!TextUtils.isEmpty(s)) {
                ClipboardUtils.copyText(s);
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_28);
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.view_smart_lock_t1_input_password;
    }

    /**
     * Extra watchers are added alongside the internal one, which keeps running.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        mEdit_password.addTextChangedListener(textWatcher);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        mEdit_password.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setText(CharSequence text) {
        mEdit_password.setText(text);
    }

    public String getText() {
        return mEdit_password.getText().toString();
    }

    public void setMaxLength(int length) {
        // Replaces the field's whole filter array with one length filter, so any filters set
        // earlier, such as one from the layout, are dropped.
        mEdit_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
