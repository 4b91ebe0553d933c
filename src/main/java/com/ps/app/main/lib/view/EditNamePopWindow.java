/*
 * A full-width popup for entering a name, with a label, an edit field, and cancel and OK buttons.
 * A text watcher dims OK while the field is empty or only whitespace, and strips leading spaces as
 * they are typed. OK passes the trimmed text to the listener. Both buttons hide the soft keyboard
 * and then dismiss. Dismissing also restores the dimmed host activity to full opacity, the same
 * way it was dimmed in show().
 */
package com.ps.app.main.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.main.lib.R;

public class EditNamePopWindow extends PopupWindow {
    private final Activity context;
    private final View view;
    private final String nameContent;
    private EditText pop_edit;
    private OnPopClickListener listener;
    private TextView pop_cancel;
    private TextView pop_ok;

    public EditNamePopWindow(Activity context, String nameContent) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_edit_name, null);
        this.context = context;
        this.nameContent = nameContent;
        initView();
        initPopWindow();
    }

    /**
     * The views are bound in the constructor, so these setters work at any time after
     * construction.
     */
    public void setCancelStr(String cancel) {
        this.pop_cancel.setText(cancel);
    }

    public void setSureStr(String sure) {
        this.pop_ok.setText(sure);
    }

    /**
     * This replaces the field's actual text, not its hint, so the text watcher runs and updates
     * the OK button's alpha.
     */
    public void setEditStr(String hint) {
        this.pop_edit.setText(hint);
    }

    private void initView() {
        TextView pop_name = view.findViewById(R.id.pop_name);
        pop_edit = view.findViewById(R.id.pop_edit);
        pop_cancel = view.findViewById(R.id.pop_cancel);
        pop_ok = view.findViewById(R.id.pop_ok);
        pop_name.setText(nameContent);
        pop_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // OK drops to 0.3 alpha while the field is empty or whitespace only. It is only
                // dimmed and can still be clicked, so its click handler checks the text again.
                if (TextUtils.isEmpty(s)) {
                    pop_ok.setAlpha(0.3f);
                } else {
                    String ss = s.toString();
                    if (TextUtils.isEmpty(ss.trim())) {
                        pop_ok.setAlpha(0.3f);
                        return;
                    }
                    if (ss.startsWith(" ")) {
                        // setText runs this watcher again. Each pass removes one leading space, so
                        // "  ab" becomes " ab" and then "ab". After each pass the cursor goes back
                        // to the end.
                        pop_edit.setText(ss.substring(1));
                        pop_edit.setSelection(pop_edit.getText().length());
                    }
                    pop_ok.setAlpha(1f);
                }
            }
        });
        pop_cancel.setOnClickListener(v -> {
            hideKeyboard(context,pop_edit);
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        pop_ok.setOnClickListener(v -> {
            String text = pop_edit.getText().toString();
            // Empty or whitespace-only input is ignored. The popup stays open and the keyboard
            // stays up.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            hideKeyboard(context,pop_edit);
            if (listener != null) {
                // The listener gets the trimmed text, so "ab " is reported as "ab".
                listener.onSure(text.trim());
            }
            dismiss();
        });
    }

    /**
     * Uses the window token of the activity's focused view. If nothing has focus it does nothing.
     * The view argument is used only to get the input method service.
     */
    public static void hideKeyboard(Activity activity,View view){
        View v = activity.getCurrentFocus();
        if(v!=null){
            InputMethodManager manager = (InputMethodManager)
                    view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // ADJUST_RESIZE lets the popup be resized when the soft keyboard opens over it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show(View view) {
        // Unlike CommonSettingPopWindow, this shows the popup first and then dims the activity.
        showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks have empty defaults, so a listener can override only the one it needs. The
     * button handlers also allow the listener to be unset.
     */
    public interface OnPopClickListener {
        default void onCancel() {
        }

        default void onSure(String content) {
        }
    }
}
