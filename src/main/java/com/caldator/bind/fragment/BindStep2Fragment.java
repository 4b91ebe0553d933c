package com.caldator.bind.fragment;

import com.caldator.bind.bean.SmartConfigBean;
import com.ps.app.main.lib.utils.FragmentReplaceManager;

/**
 * The second tip page of the V1 flow (put the device into pairing mode), shown as the first.
 */
public class BindStep2Fragment extends BindStep1Fragment {

    public static BindStep2Fragment newInstance(SmartConfigBean.FlowsBean flowsBean) {
        return withBean(FragmentReplaceManager.get(BindStep2Fragment.class), flowsBean);
    }
}
