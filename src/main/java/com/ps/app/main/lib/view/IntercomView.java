package com.ps.app.main.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.utils.IntercomManager;

/**
 * An entry that opens the customer-service chat; its click listener runs first (to hand over what
 * the chat should know), then the chat opens for the signed-in user.
 */
public class IntercomView extends LinearLayout {

    public interface MyOnClickListener extends OnClickListener {
    }

    public IntercomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(MyOnClickListener listener) {
        super.setOnClickListener(v -> {
            listener.onClick(v);
            IntercomManager.getInstance().open(SPStaticUtils.getString("uid", ""), SPStaticUtils.getString("username", ""));
        });
    }
}
