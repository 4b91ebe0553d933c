// Stand-in for kongzue DialogV2's BottomMenu (the library is not served): a plain dialog listing the entries;
// tapping one closes it and reports the entry.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.listener.OnMenuItemClickListener;

import java.util.List;

public class BottomMenu {
    private Dialog mDialog;

    public static BottomMenu show(AppCompatActivity context, List<String> list, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu();
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        menu.mDialog = new Dialog(context);
        for (int i = 0; i < list.size(); i++) {
            TextView item = new TextView(context);
            item.setText(list.get(i));
            item.setPadding(48, 32, 48, 32);
            int index = i;
            item.setOnClickListener(v -> {
                menu.mDialog.dismiss();
                if (listener != null) listener.onClick(list.get(index), index);
            });
            items.addView(item);
        }
        menu.mDialog.setContentView(items);
        menu.mDialog.show();
        return menu;
    }

    public void doDismiss() {
        mDialog.dismiss();
    }
}
