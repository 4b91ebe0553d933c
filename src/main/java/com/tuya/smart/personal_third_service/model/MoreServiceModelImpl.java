/*
 * Turns the ThirdIntegrationBean list from the server into SingleServiceBean items for display.
 * getServiceBeans keeps the entries whose group equals the requested number and converts each one.
 * Each converted item gets a URL, with query parameters added when the entry asks for them, a
 * discount flag, and a statistics event name chosen by its name key. hasOrderList finds the first
 * entry in group 3. The KEY_ constants are compared against the server's nameKey values.
 */
package com.tuya.smart.personal_third_service.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.personal_third_service.bean.SingleServiceBean;
import com.tuya.smart.personal_third_service.bean.ThirdIntegrationBean;
import com.tuyasmart.stencil.app.Wgine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MoreServiceModelImpl implements MoreServiceModel {
    private static final String TAG = "MoreServiceModelImpl";
    public static final String KEY_ORDER_LIST = "personal_ipc_service_order_list";
    public static final String KEY_CALL_SERVICE = "personal_push_call_service";
    public static final String KEY_PUSH_SMS_SERVICE = "personal_push_sms_service";
    private static final String KEY_ECHO = "echo";
    public static final String KEY_CLOUD_STORAGE = "personal_ipc_service_cloud_storage";
    public static final String KEY_BODY_DETECTION = "personal_ipc_service_body_detection";

    @Override
    public List<SingleServiceBean> getServiceBeans(Context context, ArrayList<ThirdIntegrationBean> singles, int group) {
        List<SingleServiceBean> singleServiceBeans = new ArrayList<>();
        if (singles != null && !singles.isEmpty()) {
            for (ThirdIntegrationBean thirdIntegrationBean : singles) {
                if (Integer.parseInt(thirdIntegrationBean.getGroup()) == group) {
                    singleServiceBeans.add(changeThirdIntegrationBean(thirdIntegrationBean));
                }
            }
        }
        return singleServiceBeans;
    }

    private SingleServiceBean changeThirdIntegrationBean(ThirdIntegrationBean thirdIntegrationBean) {
        // homeId stays 0 when no family service is registered, and that 0 still goes into the URL.
        long homeId = 0;
        AbsFamilyService familyService = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName()));
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        SingleServiceBean singleServiceBean = new SingleServiceBean();
        singleServiceBean.setTag(thirdIntegrationBean.getNameKey());
        singleServiceBean.setTitle(assignmenText(thirdIntegrationBean));
        singleServiceBean.setIcon(thirdIntegrationBean.getIconV2());
        singleServiceBean.setAttributeKey(thirdIntegrationBean.getAttributeKey());
        // When isNeedDeal is set, clientId, homeId and the device language are appended; for home
        // 12 in an English locale, a URL with no query gains clientId=<appId>&homeId=12&lang=en.
        Uri.Builder builder = Uri.parse(thirdIntegrationBean.getUrl()).buildUpon();
        if (thirdIntegrationBean.isIsNeedDeal()) {
            builder.appendQueryParameter("clientId", Wgine.appId)
                    .appendQueryParameter("homeId", String.valueOf(homeId))
                    .appendQueryParameter("lang", Locale.getDefault().getLanguage());
        }
        singleServiceBean.setUrl(builder.build().toString());
        // Only the exact string "0" clears the flag; null or any other value, including "1", sets
        // it.
        if (TextUtils.equals(thirdIntegrationBean.getIconShow(), "0")) {
            singleServiceBean.setDiscounts(false);
        } else {
            singleServiceBean.setDiscounts(true);
        }
        // These event names are the same strings as the click ids in MoreServiceStatUtils; any
        // other tag leaves the event name unset.
        if (TextUtils.equals(singleServiceBean.getTag(), KEY_CALL_SERVICE)) {
            singleServiceBean.setEventName("4tsDNeVZ7lGTJU4J9j8rU");
        } else if (TextUtils.equals(singleServiceBean.getTag(), KEY_ORDER_LIST)) {
            singleServiceBean.setEventName("4ovkyonGokhLGe4OWY8zg");
        } else if (TextUtils.equals(singleServiceBean.getTag(), KEY_CLOUD_STORAGE)) {
            singleServiceBean.setEventName("40AcdtBQlxFOM6wJpT1u7");
        } else if (TextUtils.equals(singleServiceBean.getTag(), KEY_BODY_DETECTION)) {
            singleServiceBean.setEventName("43GL3P4fhAgjKrYjqM3Nz");
        }
        return singleServiceBean;
    }

    private String assignmenText(ThirdIntegrationBean thirdIntegrationBean) {
        return thirdIntegrationBean.getRemark();
    }

    /**
     * Puts group 2 entries in the list at index 0 and group 1 entries in the list at index 1,
     * dropping other groups; both lists are present even when empty.
     */
    private List<List<ThirdIntegrationBean>> dividerList(List<ThirdIntegrationBean> thirdIntegrationBeans) {
        List<List<ThirdIntegrationBean>> group = new ArrayList<>();
        List<ThirdIntegrationBean> group1 = new ArrayList<>();
        List<ThirdIntegrationBean> group2 = new ArrayList<>();
        group.add(group1);
        group.add(group2);
        for (int i = 0; i < thirdIntegrationBeans.size(); i++) {
            ThirdIntegrationBean thirdIntegrationBean = thirdIntegrationBeans.get(i);
                switch (Integer.parseInt(thirdIntegrationBean.getGroup())) {
                    case 2:
                        group.get(0).add(thirdIntegrationBean);
                        break;
                    case 1:
                        group.get(1).add(thirdIntegrationBean);
                        break;
                }
        }
        return group;
    }

    @Override
    public ThirdIntegrationBean hasOrderList(List<ThirdIntegrationBean> thirdIntegrationBeans) {
        if (thirdIntegrationBeans != null)
            for (ThirdIntegrationBean thirdIntegrationBean : thirdIntegrationBeans) {
                if ("3".equals(thirdIntegrationBean.getGroup())) {
                    return thirdIntegrationBean;
                }
            }
        return null;
    }
}
