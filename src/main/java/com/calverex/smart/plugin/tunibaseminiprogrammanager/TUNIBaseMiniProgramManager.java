package com.calverex.smart.plugin.tunibaseminiprogrammanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDeploysBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDialogBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TUNIBaseMiniProgramManager extends ThingBaseUniPlugin implements ITUNIBaseMiniProgramManagerSpec {

    /**
     * Open widget dialogs by dialogId; an entry is added once the widget service returns a dialog
     * and removed by that dialog's dismiss listener.
     */
    private Map<String, Dialog> mWidgetDialogMap = new ConcurrentHashMap<>();

    /**
     * Dialog ids whose dismissal should be sent as an event; changed only inside tasks posted
     * through ThreadEnv.ui().
     */
    private Set<String> dismissListeners = new HashSet<>();

    /**
     * Looked up once at construction and may be null, in which case every navigation request
     * fails.
     */
    private final AbsMiniAppBasePluginService basePluginService;

    public TUNIBaseMiniProgramManager(TUNIContext uniContext) {
        super(uniContext);
        basePluginService = (AbsMiniAppBasePluginService) MicroContext.findServiceByInterface(
                AbsMiniAppBasePluginService.class.getName()
        );
    }

    @Override
    public void navigateToMiniProgram(ToMiniProgramBean toMiniProgramBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (basePluginService != null){
            // The bean's fields are passed as they are; the service's error goes straight to
            // failCallback, and success carries no result data.
            basePluginService.navigateToMiniProgram(getUniContext(), toMiniProgramBean.appId, toMiniProgramBean.path, toMiniProgramBean.extraData, toMiniProgramBean.envVersion, toMiniProgramBean.shortLink, toMiniProgramBean.position, new MiniAppResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    TUNIResultUtil.success(successCallback);
                }
                @Override
                public void onFail(TUNIPluginError error) {
                    TUNIResultUtil.error(failCallback, error);
                }
            });
        }else {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR, "-1", "Service is null");
        }
    }

    @Override
    public void openMiniWidget(MiniWidgetDeploysBean deploys, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                String url = String.format("godzilla://%s", deploys.appId);
                if (!TextUtils.isEmpty(deploys.pagePath)) {
                    url = String.format("%s/%s", url, deploys.pagePath);
                }
                // Optional parameters are joined with & only when something precedes them;
                // autoCache, position and autoDismiss are always added, so deploys.position must
                // be non-null.
                StringBuilder params = new StringBuilder();
                if (!TextUtils.isEmpty(deploys.deviceId)) {
                    params.append(String.format("miniDeviceId=%s", deploys.deviceId));
                }
                if (!TextUtils.isEmpty(deploys.groupId)) {
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    params.append(String.format("miniGroupId=%s", deploys.groupId));
                }
                if (!TextUtils.isEmpty(deploys.style)) {
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    params.append(String.format("miniWidgetStyle=%s", deploys.style));
                }
                if (!TextUtils.isEmpty(deploys.version)) {
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    params.append(String.format("miniAppVersion=%s", deploys.version));
                }
                if (deploys.versionType != null) {
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    // Enum names are lowercased with a fixed locale, so the query value does not
                    // depend on the device locale.
                    params.append(String.format("miniVersionType=%s", deploys.versionType.name().toLowerCase(Locale.CHINA)));
                }
                if (params.length() > 0) {
                    params.append("&");
                }
                params.append(String.format("miniAutoCache=%s", deploys.autoCache));
                if (params.length() > 0) {
                    params.append("&");
                }
                params.append(String.format("miniPosition=%s", deploys.position.name().toLowerCase(Locale.CHINA)));
                if (params.length() > 0) {
                    params.append("&");
                }
                params.append(String.format("miniAutoDismiss=%s", deploys.autoDismiss));

                if (url.contains("?")) {
                    url = params.insert(0, url + "&").toString();
                } else {
                    url = params.insert(0, url + "?").toString();
                }

                // The widget service is looked up on every call, unlike basePluginService.
                AbsMiniWidgetService service = (AbsMiniWidgetService) MicroServiceManager.getInstance().findServiceByInterface(AbsMiniWidgetService.class.getName());
                // With no activity or widget service, the fail callback is called.
                if (getUniContext() != null && getUniContext().getActivity() != null && service != null) {
                    String finalUrl = url;
                    service.showMiniWidgetDialog(getUniContext().getActivity(), finalUrl, new IMiniAppResultCallback<Dialog>() {
                        @Override
                        public void result(Dialog dialog) {
                            // A null dialog is reported as INTERNAL_ERROR and nothing is stored.
                            if (dialog == null) {
                                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                                return;
                            }
                            // A repeated dialogId replaces the earlier dialog in the map, so
                            // dismissMiniWidget can then reach only the newest one.
                            mWidgetDialogMap.put(deploys.dialogId, dialog);
                            // This replaces any dismiss listener already set on the dialog.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The two-argument remove deletes the entry only if it still
                                    // maps to this dialog, so an older dialog with a reused id
                                    // cannot evict the newer one.
                                    mWidgetDialogMap.remove(deploys.dialogId, dialog);
                                    // The event is sent only while onWidgetDismiss has registered
                                    // the id and offWidgetDismiss has not removed it.
                                    if (dismissListeners.contains(deploys.dialogId)) {
                                        MiniWidgetDialogBean bean = new MiniWidgetDialogBean();
                                        bean.dialogId = deploys.dialogId;
                                        widgetDismiss(bean);
                                    }
                                }
                            });
                            // Success is reported after the dialog is stored, so a dismiss request
                            // that follows can find it.
                            TUNIResultUtil.success(success);
                        }
                    });

                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
            }
        });
    }

    @Override
    public void dismissMiniWidget(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // With no dialogs open, as with an unknown id, success is reported: a dialog the
                // user dismissed is no longer in the map.
                if(mWidgetDialogMap == null || mWidgetDialogMap.size() == 0){
                    TUNIResultUtil.success(success);
                    return;
                }
                DialogInterface dialog = mWidgetDialogMap.get(dialogContext.dialogId);
                if (dialog != null) {
                    // Dismissing runs the listener set in openMiniWidget, which removes the map
                    // entry and may send the widgetDismiss event; an id with no dialog is still
                    // reported as success.
                    dialog.dismiss();
                }
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void onWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // An id can be registered before its dialog exists; the set keeps one entry, so
                // one offWidgetDismiss undoes repeated registrations.
                dismissListeners.add(dialogContext.dialogId);
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void widgetDismiss(MiniWidgetDialogBean dialogContext) {
        if (getUniContext() == null) {
            return;
        }
        // Sends the event named TUNIBaseMiniProgramManager.widgetDismiss, passing the dialog id
        // and the bean; it is called from the dialog's dismiss listener and does nothing without a
        // context.
        TUNIEventBus.sendEvent(getUniContext(), "TUNIBaseMiniProgramManager.widgetDismiss", dialogContext.dialogId, dialogContext);
    }

    @Override
    public void offWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Success is reported once the listener is removed.
                dismissListeners.remove(dialogContext.dialogId);
                TUNIResultUtil.success(success);
            }
        });
    }


}
