// Stand-in for kongzue DialogV2's OnMenuItemClickListener (the library is not served): a bottom menu entry chosen.
package com.kongzue.dialog.listener;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
