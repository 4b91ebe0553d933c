/*
 * Resolves which home a device belongs to before opening a push-alarm link, then routes the user
 * there. The constructor hands the model this presenter's inherited handler, so getFamilyByDevice
 * starts a request whose outcome comes back into handleMessage as a Message. A success carries a
 * map with the home bean and the link, and a failure carries an error text. processGroupBean opens
 * the link at once when the home is current or shared, and otherwise asks the user to switch homes
 * first.
 */
package com.calverex.smart.pushcenter.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.pushcenter.PushAlarmModel;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.GroupBean;
import com.calverex.smart.pushcenter.view.IPushAlarmView;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Map;

public class PushAlarmPresent extends BasePresenter {

   /**
    * Created in the constructor with mHandler, so its results arrive through handleMessage rather
    * than as return values.
    */
   PushAlarmModel model;
    private IPushAlarmView view;
    private Context context;
    public PushAlarmPresent(Context context, IPushAlarmView view){
        this.context = context;
        this.view = view;
        model = new PushAlarmModel(context,mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(model != null){
            model.onDestroy();
        }
    }

    /**
     * Shows a loading dialog that both branches of handleMessage dismiss. handleMessage reads the
     * link back from the success map under the key link.
     */
    public void getFamilyByDevice(String deviceId, String link) {
        view.showLoadingDialog();
        model.getFamilyByDevice(deviceId, link);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PushAlarmModel.RESULT_GET_FAMILY_BY_DEVICE_OK:
                Result result = (Result) msg.obj;
                Map<String, Object> map = (Map<String, Object>) result.getObj();
                // A null map skips routing, but the loading dialog is still dismissed below.
                if (map != null) {
                    // Both casts assume a GroupBean under bean and a String under link. Any other
                    // type throws ClassCastException here.
                    processGroupBean((GroupBean) map.get("bean"), (String) map.get("link"));
                }
                view.dismissLoaddingDialog();
                break;
            case PushAlarmModel.RESULT_GET_FAMILY_BY_DEVICE_FAIL:
                view.dismissLoaddingDialog();
                String errorMsg = ((Result) msg.obj).getError();
                view.showErrorDialog(errorMsg);
                break;
        }
        // After either case, the message is still passed to the base handler, and its result is
        // returned.
        return super.handleMessage(msg);
    }

    private void processGroupBean(final GroupBean bean, final String link) {
        // When the bean or either service lookup is null, routing is skipped with no dialog or
        // error shown.
        if (bean == null) {
            return;
        }
        final AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (familyService == null || panelCallerService == null) {
            return;
        }
        //判断当前家庭和跳转家庭id
        if (familyService.getCurrentHomeId() == bean.getId() ||
                bean.isSharing()) {
            // Routes directly when the home is already current or shared, for example current id
            // 12 and bean id 12. The screen is closed before the link opens with the thingSmart
            // prefix.
            view.finishActivity();
            UrlRouter.execute(context,
                    "thingSmart://"
                            + link);
        } else {
            // Otherwise a dialog names the device's home and offers to switch. Confirming switches
            // and routes, while cancel only returns true.
            FamilyDialogUtils.showConfirmAndCancelDialog(context
                    , String.format(context.getString(R.string.thing_messageCenter_deviceShowInHome_tips),
                            bean.getName())
                    , ""
                    , context.getString(R.string.thing_messageCenter_change_home)
                    , context.getString(R.string.thing_ez_status_failed_know),
                    true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            //切换家庭
                            familyService.shiftCurrentFamily(bean.getId(), bean.getName());
                            // The family switch runs before routing, so the link opens under the
                            // device's home.
                            view.finishActivity();
                            UrlRouter.execute(context,
                                    "thingSmart://"
                                            + link);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    }
            );
        }

    }
}
