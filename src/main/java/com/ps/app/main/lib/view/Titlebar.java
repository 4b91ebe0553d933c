/*
 * Builds the title bar entirely in code: a back TextView anchored to the start, a centred title
 * TextView, and at the end a LinearLayout holding an ImageView and a TextView that both start
 * hidden. The two-argument constructor also reads the right icon, the right text and the
 * android:text title from layout attributes. After that, screens change it through the setters and
 * attach the click listeners.
 */
package com.ps.app.main.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ps.app.main.lib.R;

/**
 * The screens' title bar: a back button on the left, the title (android:text in a layout) in the
 * middle and an optional icon or text button (lib_main_right_image or lib_main_right_text in a layout)
 * on the right.
 */
public class Titlebar extends RelativeLayout {
    /**
     * Namespace for looking up android:text, which is not part of the Titlebar styleable.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final TextView mLeft;
    private final TextView mTitle;
    private final ImageView mRightImage;
    private final TextView mRightText;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12 dp to pixels for the padding of the back button and the right group; at
        // density 2.0 this is 24 px, and the cast drops any fraction.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mLeft = new TextView(context);
        mLeft.setId(R.id.lib_main_title_left);
        mLeft.setText(R.string.lib_main_back);
        mLeft.setPadding(pad, pad, pad, pad);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left.addRule(ALIGN_PARENT_START);
        left.addRule(CENTER_VERTICAL);
        addView(mLeft, left);

        mTitle = new TextView(context);
        mTitle.setId(R.id.lib_main_title_text);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(mTitle, title);

        // One wrapper serves the icon and the text with a single padding and end anchor; while
        // both are GONE the right side takes no room.
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.setPadding(pad, pad, pad, pad);
        mRightImage = new ImageView(context);
        mRightImage.setId(R.id.lib_main_title_right_image);
        mRightImage.setVisibility(GONE);
        right.addView(mRightImage);
        mRightText = new TextView(context);
        mRightText.setId(R.id.lib_main_title_right_text);
        mRightText.setVisibility(GONE);
        right.addView(mRightText);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);

        // attrs is null when the one-argument constructor is used, so nothing is read from a
        // layout then.
        if (attrs != null) {
            TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
            String rightText = typed.getString(R.styleable.Titlebar_lib_main_right_text);
            // An absent lib_main_right_image yields 0, which keeps the icon hidden.
            setRightTitleDrawable(typed.getResourceId(R.styleable.Titlebar_lib_main_right_image, 0));
            // The right text is read before recycle because the TypedArray must not be used
            // afterwards.
            typed.recycle();
            if (rightText != null) {
                setRightTitleText(rightText);
            }
            // android:text may be a resource reference or a literal: a reference gives a non-zero
            // id and wins, otherwise the raw string is used, and with neither the title stays
            // empty.
            int text = attrs.getAttributeResourceValue(ANDROID, "text", 0);
            if (text != 0) {
                mTitle.setText(text);
            } else if (attrs.getAttributeValue(ANDROID, "text") != null) {
                mTitle.setText(attrs.getAttributeValue(ANDROID, "text"));
            }
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLeftTitleClickListener(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    /**
     * The same listener goes on both right views, so it fires for whichever of the icon or the
     * text is visible.
     */
    public void setRightTitleClickListener(View.OnClickListener listener) {
        mRightImage.setOnClickListener(listener);
        mRightText.setOnClickListener(listener);
    }

    /**
     * An icon for the right button; 0 hides it.
     */
    public void setRightTitleDrawable(int resId) {
        if (resId == 0) {
            mRightImage.setVisibility(GONE);
        } else {
            mRightImage.setImageResource(resId);
            mRightImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Nothing in this class hides the text again once set; with an icon also set, both show side
     * by side.
     */
    public void setRightTitleText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
    }
}
