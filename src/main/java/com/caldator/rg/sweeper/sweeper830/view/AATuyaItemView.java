/*
 * A list item view that inflates its own layout and fills a title and an icon from a
 * BottomBarBean.
 */
package com.caldator.rg.sweeper.sweeper830.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.sweeper830.bean.BottomBarBean;

public class AATuyaItemView extends LinearLayout {
    TextView tv_item_name;
    ImageView img_item_ico;

    public AATuyaItemView(Context context) {
        super(context);

        inflate(getContext(), R.layout.layout_itemtuya, this);
        tv_item_name = findViewById(R.id.tv_item_name);
        img_item_ico = findViewById(R.id.img_item_ico);

    }

    /**
     * An empty title or a zero resource leaves the previous text or image in place, so a reused
     * view keeps its old values. A disabled bean's icon is drawn at 40% opacity.
     */
    public void bindView(BottomBarBean bean) {
        if (!TextUtils.isEmpty(bean.getTitle())) {
            tv_item_name.setText(bean.getTitle());

        }
        if (bean.getResource() != 0) {
            img_item_ico.setImageResource(bean.getResource());
            img_item_ico.setAlpha(bean.isEnable()? 1.0f: 0.4f);

        }

    }
}
