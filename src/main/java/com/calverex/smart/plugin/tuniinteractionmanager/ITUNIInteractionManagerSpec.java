/*
 * Declares the interaction calls a mini-app can make on its page: showing and hiding a toast,
 * showing and hiding a loading indicator, a modal dialog and an action sheet. The modal answers
 * with a ModalCallback, and the action sheet answers with an ActionSheetCallback holding a
 * tapIndex. Each call answers through its success or error callback, and both hide calls take no
 * parameters.
 */
package com.calverex.smart.plugin.tuniinteractionmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ActionSheet;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ActionSheetCallback;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.LoadingBean;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ModalBean;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ModalCallback;
import com.calverex.smart.plugin.tuniinteractionmanager.bean.ToastBean;

public interface ITUNIInteractionManagerSpec {
    void showToast(ToastBean toastBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void showModal(ModalBean modalBean, ITUNIChannelCallback<ThingPluginResult<ModalCallback>> success, ITUNIChannelCallback<ThingPluginResult> error);

    void hideToast(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void showLoading(LoadingBean loadingBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void showActionSheet(ActionSheet actionSheet, ITUNIChannelCallback<ThingPluginResult<ActionSheetCallback>> success, ITUNIChannelCallback<ThingPluginResult> error);

    void hideLoading(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);
}
