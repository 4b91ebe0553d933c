/*
 * Inflates a bottom-bar item layout holding a name and an icon, and fills both from a
 * BottomBarBean when bound.
 */
package com.ps.lib_lds_sweeper.m7.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.bean.BottomBarBean;

public class AATuyaItemView extends LinearLayout {

    TextView tv_item_name;
    ImageView img_item_ico;

    public AATuyaItemView(Context context) {
        super(context);
        inflate(context, R.layout.layout_item_m7_tuya, this);
        tv_item_name = findViewById(R.id.tv_item_name);
        img_item_ico = findViewById(R.id.img_item_ico);
    }

    public void bindView(BottomBarBean bean) {
        // An empty title or a zero resource leaves the earlier text or image in place, so a
        // rebound view can keep old values; alpha is applied only when an icon is set.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            tv_item_name.setText(bean.getTitle());
        }

        if (bean.getResource() != 0) {
            img_item_ico.setImageResource(bean.getResource());
            img_item_ico.setAlpha(bean.getAlpha());
        }

    }
}
