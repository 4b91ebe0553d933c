/*
 * Shows one template step page. The step bean arrives in the arguments Bundle that withBean sets.
 * initData loads the bean's picture with Glide and its HTML description into a transparent
 * WebView, and it labels the next button. Taps on that button go to the NextCallback the host
 * sets. newInstance goes through FragmentReplaceManager, so a registered subclass can stand in,
 * and subclasses reuse withBean under their own type.
 */
package com.caldator.bind.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.ps.app.main.lib.base.BaseFragment;
import com.ps.app.main.lib.utils.FragmentReplaceManager;

/**
 * A tip page of the V1 flow (power the device on): the step's picture, its HTML description and
 * the next button.
 */
public class BindStep1Fragment extends BaseFragment {

    protected ImageView image;
    protected WebView description;
    protected TextView next;
    /**
     * May be null; a tap before setCallback has been called does nothing.
     */
    protected NextCallback callback;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_step_tip;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        image = view.findViewById(R.id.step_image);
        description = view.findViewById(R.id.step_description);
        next = view.findViewById(R.id.btn_next);
        next.setOnClickListener(v -> {
            if (callback != null) {
                callback.next();
            }
        });
    }

    @Override
    public void initData() {
        // Needs the arguments that withBean sets, so the fragment should be made through
        // newInstance.
        SmartConfigBean.FlowsBean bean = (SmartConfigBean.FlowsBean) getArguments().getSerializable("bindStepBean");
        if (bean != null) {
            Glide.with(this).load(bean.getImage()).into(image);
            // Colour 0 is fully transparent, so the page background shows behind the HTML.
            description.setBackgroundColor(0);
            // With a null base URL, relative addresses inside the HTML have nothing to resolve
            // against, so pictures and links in the description need absolute addresses.
            description.loadDataWithBaseURL(null, bean.getDescription(), "text/html", "utf-8", null);
            next.setText(bean.getButton());
        } else {
            // Without a bean only the button gets a default label; the picture and the description
            // stay empty.
            next.setText(R.string.lib_bind_next);
        }
    }

    public void setCallback(NextCallback callback) {
        this.callback = callback;
    }

    public static BindStep1Fragment newInstance(SmartConfigBean.FlowsBean flowsBean) {
        return withBean(FragmentReplaceManager.get(BindStep1Fragment.class), flowsBean);
    }

    /**
     * Generic, so each subclass's newInstance gets back its own type while sharing the one
     * argument key.
     */
    protected static <T extends BindStep1Fragment> T withBean(T fragment, SmartConfigBean.FlowsBean flowsBean) {
        Bundle args = new Bundle();
        args.putSerializable("bindStepBean", flowsBean);
        fragment.setArguments(args);
        return fragment;
    }
}
