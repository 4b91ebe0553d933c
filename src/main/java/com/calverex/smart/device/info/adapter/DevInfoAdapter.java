/*
 * Feeds a list of IThingItem rows to a delegation adapter whose only delegate is DevInfoDelegate;
 * the constructor passes the page's copy-button and custom-click listeners on to it.
 */
package com.calverex.smart.device.info.adapter;

import android.content.Context;

import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.api.custom.CustomClickListener;
import com.calverex.smart.device.info.delegate.DevInfoDelegate;
import com.calverex.smart.device.info.view.OnOperationClickListener;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.List;

/**
 * The rows of the device info page; plain rows are drawn by DevInfoDelegate.
 */
public class DevInfoAdapter extends ListDelegationAdapter<List<IThingItem>> {

    public DevInfoAdapter(Context context, OnOperationClickListener operationClickListener, CustomClickListener customClickListener) {
        // Registering it in the constructor puts the delegate in place before any list is set.
        delegatesManager.addDelegate(new DevInfoDelegate(context, null, customClickListener, operationClickListener));
    }
}
