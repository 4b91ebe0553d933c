/*
 * Wraps an EditText from an inflated layout together with a copy icon. The icon appears only while
 * the field has text, and tapping it copies that text to the clipboard and shows a toast. The
 * public setters forward to the EditText, so callers can treat the container as the field.
 */
package com.ps.app.lib_smart_lock.t3.ui;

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
    private boolean noCopyIcon;

    public InputPasswordView(Context context) {
        this(context, null);
    }

    public InputPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs here, inside the super-constructor chain, so an override cannot rely on
        // its own subclass's fields, which are not yet initialised.
        View.inflate(context, getLayoutId(), this);

        mEdit_password = findViewById(R.id.edit_password);
        mIv_copy = findViewById(R.id.iv_copy);
        // The icon is hidden at start; the watcher below reveals it once text arrives.
        mIv_copy.setVisibility(GONE);
        mEdit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // After setNoCopyIcon, the icon keeps whatever visibility it had at that moment.
                if(noCopyIcon){
                    return;
                }

                if (TextUtils.isEmpty(editable.toString())) {
                    mIv_copy.setVisibility(GONE);
                } else {
                    mIv_copy.setVisibility(VISIBLE);
                }
            }
        });
        mIv_copy.setOnClickListener(v -> {
            String text = mEdit_password.getText().toString();
            // An empty field copies nothing and shows no toast.
            if (!TextUtils.isEmpty(text)) {
                ClipboardUtils.copyText(text);
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_28);
            }

        });

    }

    protected int getLayoutId() {
        return R.layout.view_smart_lock_t3_input_password;
    }

    /**
     * 不需要copy图标
     */
    public void setNoCopyIcon() {
        this.noCopyIcon = true;
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        mEdit_password.addTextChangedListener(textWatcher);
    }

    /**
     * Focus listening is routed to the EditText, so the container itself never reports focus to
     * this listener.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        mEdit_password.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Setting text fires the internal watcher, so the copy icon follows the new text.
     */
    public void setText(CharSequence charSequence) {
        mEdit_password.setText(charSequence);
    }

    public String getText() {
        return mEdit_password.getText().toString();
    }

    public void setMaxLength(int max) {
        // Replaces every existing input filter with a single length filter.
        mEdit_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }
}
