/*
 * EditText that keeps the caret at the end of the text whenever the selection collapses to a
 * single point.
 */
package com.ps.app.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 密码框
 */
public class PasswordEditText extends AppCompatEditText {

  public PasswordEditText(Context context) {
    super(context);
  }

  public PasswordEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

  }

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    //设置光标处于文字最后
    super.onSelectionChanged(selStart, selEnd);
    // Only a collapsed selection is moved; a range selection is left alone, while a caret at 2 in
    // "abcd" jumps to 4.
    if (selStart == selEnd) {
      if (getText() == null) {
        setSelection(0);
      } else {
        setSelection(getText().length());
      }
    }
  }
}
