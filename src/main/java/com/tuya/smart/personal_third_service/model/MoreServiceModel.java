package com.tuya.smart.personal_third_service.model;

import android.content.Context;

import com.tuya.smart.personal_third_service.bean.SingleServiceBean;
import com.tuya.smart.personal_third_service.bean.ThirdIntegrationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more services" page's model: the cloud's third-party services as the page's items.
 */
public interface MoreServiceModel {
    List<SingleServiceBean> getServiceBeans(Context context, ArrayList<ThirdIntegrationBean> singles, int group);

    ThirdIntegrationBean hasOrderList(List<ThirdIntegrationBean> thirdIntegrationBeans);
}
