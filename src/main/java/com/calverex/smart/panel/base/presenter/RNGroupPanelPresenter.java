/*
 * Presents a React Native control panel for a device group and keeps one shared presenter per
 * group id. The constructor creates the group handle and registers this presenter as its listener,
 * and onDestroy removes it. Commands from the panel go out through the group's publish calls. Dp,
 * dp-code and info updates that come back from the group are passed on to mManager. Alarm and
 * more-menu navigation pack a Bundle and open it through UrlRouter. The pause flag set in onPause
 * and onResume decides whether a product change shows a dialog or posts an event-bus event.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.event.GroupInfoUpdateEventModel;
import com.calverex.smart.panel.base.presenter.v2.group.BaseGroupPanelPresenter;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.common.DeviceInfoWrapUtils;
import com.calverex.smart.rnplugin.trctpanelmanager.IGotoAlarm;
import com.calverex.smart.rnplugin.trctpanelmanager.R;
import com.calverex.smart.rnplugin.trctpanelmanager.business.GroupBussiness;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.view.IGroupDpCodeCountCallBack;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ActivityStackUtil;

import java.util.List;
import java.util.Map;

public class RNGroupPanelPresenter extends BaseGroupPanelPresenter implements IGotoAlarm {
    /**
     * Starts false and is set only by onPause (true) and onResume (false), so onGroupInfoUpdate
     * takes the dialog path until the first pause.
     */
    private boolean isPause;
    /**
     * The single shared presenter. getInstance replaces it when a different group id is asked for,
     * and onDestroy clears it only while it still points at the presenter being destroyed.
     */
    private static volatile RNGroupPanelPresenter mInstance;

    /**
     * Registering this presenter on the new group handle routes group callbacks (onDpUpdate,
     * onDpCodeUpdate, onGroupInfoUpdate) here until onDestroy unregisters the listener.
     */
    public RNGroupPanelPresenter(Activity context, long groupId, String devId) {
        super(context, groupId, devId);
        mThingGroup=InnerDeviceCoreProxy.newGroupInstance(groupId);
        mThingGroup.registerGroupListener(this);
    }

    /**
     * Reuse depends only on group id, so context and devId are ignored when the id matches. For
     * example, getInstance(a, 7, "x") and then getInstance(b, 7, "y") return the same presenter,
     * which still holds devId "x". A new id builds a fresh presenter and overwrites the field. The
     * replaced one keeps its listener until its own onDestroy runs.
     */
    public static RNGroupPanelPresenter getInstance(Activity context, long groupId, String devId) {
        if(null==mInstance){
            synchronized (RNGroupPanelPresenter.class){
                if (null==mInstance){
                    mInstance=new RNGroupPanelPresenter(context,groupId,devId);
                }
            }
        }else if(groupId!=mInstance.mGroupId){
            synchronized (RNDevicePanelPresenter.class) {
                mInstance=new RNGroupPanelPresenter(context,groupId,devId);
            }
        }
        return mInstance;
    }

    public void publishDpCodes(Map<String, Object> dpCodes, final IResultCallback callback){
        mThingGroup.publishDpCodes(dpCodes, callback);
    }

    /**
     * Reads the cached group bean, so a group that is not cached counts as 0 devices rather than
     * failing.
     */
    public int getGroupDeviceNum(){
        GroupBean groupBean= InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if(groupBean==null)
            return 0;
        return groupBean.getDeviceNum();
    }

    public void getDeviceNumWithDpCode(String dpCode, final IGroupDpCodeCountCallBack callback){
        // A group bean that is not cached is treated as a non-shared group and counted locally.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        // Shared groups are counted by a server request, and the callback fires later with either
        // the count or the response's error code and message.
        if (groupBean != null && groupBean.isShare()) {
            GroupBussiness bussiness = new GroupBussiness();
            bussiness.standardDpCount(mGroupId
                    , dpCode
                    , new Business.ResultListener<Integer>() {
                        @Override
                        public void onFailure(BusinessResponse businessResponse, Integer integer, String s) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(BusinessResponse businessResponse, Integer integer, String s) {
                            callback.onSuccess(integer);
                        }
                    });
        } else {
            // Local count: each device whose product schema has dpCode as a key adds one, and
            // devices without a product or schema are skipped. For example, three devices of which
            // two declare the code give onSuccess(2). A null or empty list gives 0, and the
            // callback runs on the calling thread before this method returns.
            List<DeviceBean> groupDeviceList = InnerDeviceCoreProxy.getGroupDeviceList(mGroupId);
            int dpNumberResult = 0;
            if (groupDeviceList != null && groupDeviceList.size() > 0) {
                for (DeviceBean deviceBean : groupDeviceList) {
                    ProductBean productBean = deviceBean.getProductBean();
                    if (productBean != null) {
                        ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
                        if (schemaInfo != null && schemaInfo.getDpCodeSchemaMap().containsKey(dpCode)) {
                            dpNumberResult++;
                        }
                    }
                }
            }
            callback.onSuccess(dpNumberResult);
        }
    }


    @Override
    public void send(String dpStr, IResultCallback iResultCallback) {
        // Uses the group's default publish mode. The two methods below force local-network or
        // cloud delivery for the same dp string.
        mThingGroup.publishDps(dpStr, iResultCallback);
    }

    @Override
    public void sendByIntranet(String dpStr, IResultCallback iResultCallback) {
        mThingGroup.publishDps(dpStr, ThingDevicePublishModeEnum.ThingDevicePublishModeLocal,iResultCallback);
    }

    @Override
    public void sendByInternet(String dpStr, IResultCallback iResultCallback) {
        mThingGroup.publishDps(dpStr, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet,iResultCallback);
    }

    @Override
    public void gotoDpAlarmActivity(String data, String taskName, int repeatMode, int titleBackgroundColor) {
        // The device id is stored under both the gateway and device keys, and the group id goes
        // along so the alarm page can act on the group. The route is "newAlarm".
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", this.mDevId);
        bundle.putString("extra_devid", this.mDevId);
        bundle.putString("extra_dp", data);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putLong("extra_group_id", this.mGroupId);
        bundle.putInt("extra_title_background_color", titleBackgroundColor);
        UrlRouter.execute(UrlRouter.makeBuilder(this.mContext, "newAlarm", bundle));
    }

    @Override
    public void gotoBleAlarmActivity(String data, String taskName, int repeatMode, int titleBackgroundColor) {
        // Same extras as gotoDpAlarmActivity, but opens the "bleAlarm" route.
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", this.mDevId);
        bundle.putString("extra_devid", this.mDevId);
        bundle.putString("extra_dp", data);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putLong("extra_group_id", this.mGroupId);
        bundle.putInt("extra_title_background_color", titleBackgroundColor);
        UrlRouter.execute(UrlRouter.makeBuilder(this.mContext, "bleAlarm", bundle));
    }

    @Override
    public void gotoDpAlarmActivityWithFilter(String data, String taskName, int repeatMode, boolean enableFilter, int titleBackgroundColor) {
        // Same as gotoDpAlarmActivity plus the enableFilter flag.
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", this.mDevId);
        bundle.putString("extra_devid", this.mDevId);
        bundle.putBoolean("enableFilter", enableFilter);
        bundle.putString("extra_dp", data);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putLong("extra_group_id", this.mGroupId);
        bundle.putInt("extra_title_background_color", titleBackgroundColor);
        UrlRouter.execute(UrlRouter.makeBuilder(this.mContext, "newAlarm", bundle));
    }

    @Override
    public void gotoBleAlarmActivityWithFilter(String data, String taskName, int repeatMode, boolean enableFilter, int titleBackgroundColor) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", this.mDevId);
        bundle.putString("extra_devid", this.mDevId);
        bundle.putBoolean("enableFilter", enableFilter);
        bundle.putString("extra_dp", data);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putLong("extra_group_id", this.mGroupId);
        bundle.putInt("extra_title_background_color", titleBackgroundColor);
        UrlRouter.execute(UrlRouter.makeBuilder(this.mContext, "bleAlarm", bundle));
    }


    @Override
    public void gotoAlarmActivity(String data) {
        // Reduced variant: no task name, repeat mode or title colour is passed, and it opens the
        // "groupAlarm" route.
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", this.mDevId);
        bundle.putString("extra_devid", this.mDevId);
        bundle.putString("extra_dp", data);
        bundle.putLong("extra_group_id", this.mGroupId);
        UrlRouter.execute(UrlRouter.makeBuilder(this.mContext, "groupAlarm", bundle));
    }


    @Override
    public void onDpUpdate(long groupId, String dpStr) {
        // The groupId argument is not checked; every dp update from the registered group is
        // forwarded as-is.
        mManager.publishDps(dpStr);
    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
        mManager.publishDpCode(dpCodes);
    }

    @Override
    public boolean checkGroupId(long groupId) {
        return true;
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        // Compares the cached mGroupBean with a fresh lookup and does nothing if either is null. A
        // changed product id means the panel no longer fits the group. If the product id is
        // unchanged, mManager is only told that the device info changed.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
        if (mGroupBean != null && groupBean != null) {
            if (!TextUtils.equals(mGroupBean.getProductId(), groupBean.getProductId())) {
                if (isPause) {
                    // While paused no dialog can be shown, so the change is posted on the SDK
                    // event bus with the group id instead.
                    ThingSmartSdk.getEventBus().post(new GroupInfoUpdateEventModel(groupId));
                } else {
                    //提示
                    if (!mContext.isFinishing()) {
                        // The dialog is shown on the current foreground activity, while the
                        // finishing check uses mContext. Confirm opens the device list and cancel
                        // does nothing.
                        FamilyDialogUtils.showDefaultConfirmDialog(ActivityStackUtil.getForeActivity(),
                                "",mContext.getString(R.string.group_dp_info_update) , new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                // The application context is used for the route, so it does not
                                // depend on the panel activity still being alive.
                                UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }
                }

            } else {
                mManager.deviceChanged();
            }
        }
    }

    @Override
    public WritableMap getDevInfo() {
        // Builds one representative DeviceBean for the group through PanelUtil and returns null
        // when the group is not cached or no bean can be made.
        DeviceBean deviceBean = null;
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean != null) {
            deviceBean = PanelUtil.getDeviceBeanInstance(groupBean);
        }
        if (deviceBean == null)
            return null;

        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        // The "demotionDeviceInfo" switch picks between the newer wrapper, called here with both
        // flags false, and the older group-info builder.
        if(DeviceInfoWrapUtils.isUseNewWrapUtils("demotionDeviceInfo")){
            return DeviceInfoWrapUtils.wrapRNDeviceBeanToWritableMap(deviceBean, false, mGroupId, false);

        }else {
            return DeviceRNWrapUtils.getGroupInfo(deviceBean, mGroupId);
        }
    }


    @Override
    public int getMenuType() {
        // This value becomes extra_panel_more_type in gotoMoreActivity: 5 for shared groups, 3
        // otherwise.
        return isShare() ? 5 : 3;
    }

    @Override
    public void gotoMoreActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", getMenuType());

        bundle.putString("extra_panel_dev_id", mDevId);
        bundle.putLong("extra_panel_group_id", mGroupId);
        bundle.putString("extra_panel_name", getTitle());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "panelAction", bundle));
    }


    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        // The group listener is removed and the static instance cleared when it is this one, so the
        // next getInstance builds a fresh presenter.
        super.onDestroy();
        if(mThingGroup!=null){
            mThingGroup.onDestroy();
            mThingGroup.unRegisterGroupListener();
        }
        // The identity check keeps an older presenter, already replaced by getInstance, from
        // clearing the newer shared instance when it is destroyed.
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
