/*
 * Base presenter for a panel that shows a device group instead of a single device. It holds the
 * group id and one device id, and reads or saves panel properties through RNPanelBusiness. The
 * `instanceof RNMeshGroupPanelPresenter` test picks the request form: mesh panels key the request
 * by device id, all others by the group id with a constant type of 1. When a group-removed
 * callback arrives, it routes a show_dialog request to the home page, unless a SelfRemove event
 * has already set isSelfRemove. Subclasses decide through checkGroupId which removal callbacks
 * belong to them. Intranet and internet sending, single-dp reads and group dp callbacks are left
 * empty here.
 */
package com.calverex.smart.panel.base.presenter.v2.group;

import android.app.Activity;
import android.app.Dialog;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.rnplugin.trctpanelmanager.R;
import com.calverex.smart.rnplugin.trctpanelmanager.business.RNPanelBusiness;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.stencil.event.GroupNameEditEvent;
import com.calverex.stencil.event.type.GroupNameEditEventModel;

import java.util.Map;

public abstract class BaseGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent {
    protected final RNPanelBusiness mRNPanelBusiness;
    private Dialog mRemovedDialog = null;
    /**
     * Only the SelfRemove event sets this, and nothing here sets it back to false; while it is
     * true, onGroupRemoved shows no dialog.
     */
    protected boolean isSelfRemove;
    protected final long mGroupId;
    protected String mDevId;
    protected IThingGroup mThingGroup;
    protected GroupBean mGroupBean;

    public BaseGroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity);
        this.mGroupId = groupId;
        this.mDevId = devId;
        // This bean is read once, at construction, while getTitle looks the group up again on
        // every call.
        mGroupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
        mRNPanelBusiness = new RNPanelBusiness();

    }

    @Override
    public void sendByIntranet(String dps, IResultCallback resultCallback) {
    }

    @Override
    public void sendByInternet(String dps, IResultCallback resultCallback) {
    }

    @Override
    public void getDp(String id, IResultCallback callback) {
        L.e("RNPanelPresenter", "rn group getDp:" + id);
    }

    @Override
    public String getTitle() {
        // A fresh lookup on each call means a renamed group shows its current name; a group that
        // is gone yields an empty title.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean == null) {
            return "";
        }
        return groupBean.getName();
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {

    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        Business.ResultListener<Map> listener = new Business.ResultListener<Map>() {
            public void onFailure(BusinessResponse businessResponse, Map result, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            public void onSuccess(BusinessResponse businessResponse, Map result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        };
        // For a mesh subclass this passes true, so the request is keyed by the device id; any
        // other subclass passes false and uses the group id.
        getDeviceProperty(mDevId, this instanceof RNMeshGroupPanelPresenter, listener);
    }

    @Override
    public void saveDeviceProperty(String property, String value, final IResultCallback callback) {
        Business.ResultListener<Boolean> listener = new Business.ResultListener<Boolean>() {
            public void onFailure(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
        saveDeviceProperty(mDevId, property, value, this instanceof RNMeshGroupPanelPresenter, listener);
    }

    private void getDeviceProperty(String devId, boolean isEqualUuid, Business.ResultListener<Map> listener) {
        if (isEqualUuid) {
            // The mesh form passes the device id in both id positions.
            mRNPanelBusiness.getDeviceProperty(devId, devId, listener);
        } else {
            // The non-mesh form passes the constant 1 with the group id turned into text, so group
            // 42 is sent as "42".
            mRNPanelBusiness.getDeviceProperty(1, mGroupId + "", listener);
        }
    }


    /**
     * This makes the same device-or-group choice as getDeviceProperty, but it is public and lets
     * the caller supply isEqualUuid directly.
     */
    public void saveDeviceProperty(String devId, String property, String value, boolean isEqualUuid, Business.ResultListener<Boolean> listener) {
        if (isEqualUuid) {
            mRNPanelBusiness.saveDeviceProperty(devId, devId, property, value, listener);
        } else {
            mRNPanelBusiness.saveDeviceProperty(1, mGroupId + "", property, value, listener);
        }
    }

    @Override
    public void onEvent(GroupNameEditEventModel model) {
        // The event model is not compared with mGroupId, so a rename of any group makes the
        // manager reload the device data.
        mManager.deviceChanged();
    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d("RNPanelPresenter", "onRemoved" + groupId);
        // A removal of some other group is ignored; the subclass decides what counts as this
        // panel's group.
        if (!checkGroupId(groupId)) {
            return;
        }
        if (!isSelfRemove) {
            // The dialog is requested only while this activity is not finishing and some activity
            // is in the foreground; otherwise the removal is only logged.
            if (!mContext.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
                UrlBuilder builder = new UrlBuilder(mContext, "home");
                builder.putString("event_type", "show_dialog");
                builder.putString("dialog_id", "devRemove");
                builder.putString("dialog_txt", mContext.getString(R.string.group_has_unbinded));
                UrlRouter.execute(builder);
            }
        }
    }

    /**
     * This must arrive before onGroupRemoved, or the removal dialog has already been requested.
     */
    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true when the callback's group id is the group this panel shows.
     */
    public abstract boolean checkGroupId(long groupId);
}
