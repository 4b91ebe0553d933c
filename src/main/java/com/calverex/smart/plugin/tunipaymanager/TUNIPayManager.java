/*
 * Bridges a container's payment calls to an in-app billing service looked up at construction,
 * answering through callbacks and pushing purchase outcomes as events. getConstants and
 * iapPayReady decide IAP availability from config flags and billing readiness. pay checks the
 * service, readiness and activity before it launches the billing flow. Order ids are kept in a
 * deque: the first add registers this object with the billing plugin, and emptying the deque
 * unregisters it.
 */
package com.calverex.smart.plugin.tunipaymanager;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.iap.google.api.AbsGoogleIapService;
import com.calverex.smart.iap.google.api.GoogleBillingPlugin;
import com.calverex.smart.iap.google.api.OnPurchaseChangedListener;
import com.calverex.smart.iap.google.api.bean.PaymentParams;
import com.calverex.smart.iap.google.api.bean.ProductType;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunipaymanager.bean.OrderReq;
import com.calverex.smart.plugin.tunipaymanager.bean.OrderStatusEvent;
import com.calverex.smart.plugin.tunipaymanager.bean.PayInfoBean;
import com.calverex.smart.plugin.tunipaymanager.bean.iapPayReadyReq;
import com.calverex.smart.plugin.tunipaymanager.bean.iapPayReadyResp;
import com.calverex.smart.plugin.tunipaymanager.bean.payReq;
import com.calverex.smart.thingpackconfig.PackConfig;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedDeque;

public class TUNIPayManager extends ThingBaseUniPlugin implements ITUNIPayManagerSpec, OnPurchaseChangedListener {
    /**
     * Looked up once when the plugin is created and may be null; iapPayReady and pay answer
     * INTERNAL_ERROR in that case.
     */
    private AbsGoogleIapService mAbsGoogleIapService = MicroContext.findServiceByInterface(AbsGoogleIapService.class.getName());
    /**
     * Order ids from addOrderStatusListener, null until the first add. Used only to decide when to
     * register or unregister the purchase listener; outcomes are not matched against it.
     */
    private Collection<String> mOrderObserveList;

    public TUNIPayManager(TUNIContext mUniSDKInstance) {
        super(mUniSDKInstance);
    }

    private boolean isHwPkg() {
        return MicroContext.getApplication().getResources().getBoolean(R.bool.is_huawei_pkg);
    }

    @Override
    public PayInfoBean getConstants() {
        PayInfoBean data = new PayInfoBean();
        // The PackConfig value takes precedence, and the bundled boolean resource serves as its
        // default.
        boolean isSupportGoogleIap = PackConfig.getBoolean("is_support_google_iap", MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_google_iap));
        boolean isHwPkg = isHwPkg();
        // iapType becomes 2 only when IAP is supported and isHwPkg is false; otherwise the
        // PayInfoBean default stays.
        if (isSupportGoogleIap && !isHwPkg) {
            data.iapType = 2;
        }
        return data;
    }

    @Override
    public void getIapInfo(ITUNIChannelCallback<ThingPluginResult<PayInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        TUNIResultUtil.success(success, getConstants());
    }

    @Override
    public void iapPayReady(iapPayReadyReq req, ITUNIChannelCallback<ThingPluginResult<iapPayReadyResp>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mAbsGoogleIapService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        GoogleBillingPlugin plugin = mAbsGoogleIapService.obtainBillingPlugin();
        // Ready only if billing is ready for the product type from req.subscription and isHwPkg is
        // false.
        boolean readyState = plugin.checkBillingReady(ProductType.convert(req.subscription)) && !isHwPkg();
        iapPayReadyResp resp = new iapPayReadyResp();
        resp.result = readyState;
        TUNIResultUtil.success(success, resp);
    }

    @Override
    public void pay(payReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Checks run in a fixed order: service presence, then billing readiness, then a live
        // activity. The first failure picks the error sent to fail.
        if (mAbsGoogleIapService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        GoogleBillingPlugin plugin = mAbsGoogleIapService.obtainBillingPlugin();
        if (!plugin.checkBillingReady(ProductType.convert(req.subscription))) {
            TUNIResultUtil.error(fail, TUNIPluginError.ThingKIT_IAP_IS_NOT_READY);
            return;
        }
        Activity activity = getActivity();
        // A null context, or an activity that is null, finishing or destroyed, ends the call
        // before any payment params are built.
        if (null == getUniContext() || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        PaymentParams params = new PaymentParams();
        IThingUserAggregationPlugin plugin1 = PluginManager.service(IThingUserAggregationPlugin.class);
        // When the user service or its user is null, no profile id is set.
        User user = plugin1 == null ? null : plugin1.getUserCoreManager().getUser();
        if (null != user) {
            params.setObfuscatedProfileId(user.getUid());
        }
        params.setObfuscatedAccountId(req.order_id);
        params.setProductId(req.product_id);
        params.setProductType(ProductType.convert(req.subscription));
        // Subscription params are added only when billing_mode is given, and it becomes the
        // proration mode.
        if (null != req.billing_mode) {
            PaymentParams.SubscriptionParams subscriptionParams = new PaymentParams.SubscriptionParams();
            subscriptionParams.setProrationMode(req.billing_mode);
            params.setSubscriptionParams(subscriptionParams);
        }
        // The old product id is set only for a non-empty previous_sku.
        if (req.previous_sku != null && !TextUtils.isEmpty(req.previous_sku)) {
            params.setOldProductId(req.previous_sku);
        }
        plugin.launchPayment(activity, params);

        // Success means the billing flow was launched, not that the purchase finished; the outcome
        // comes later through the listener methods below, which addOrderStatusListener registers.
        TUNIResultUtil.success(success);
    }

    @Override
    public void addOrderStatusListener(OrderReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null or empty deque means no listener is registered, so this registers one and starts
        // a fresh deque. Example: adding A and then B registers once; removing A keeps the
        // registration; removing B unregisters; a later add of C registers again.
        if (mOrderObserveList == null || mOrderObserveList.size() == 0) {
            GoogleBillingPlugin plugin = mAbsGoogleIapService.obtainBillingPlugin();
            plugin.registerPurchaseUpdateListener(this);
            mOrderObserveList = new ConcurrentLinkedDeque<>();
        }
        mOrderObserveList.add(req.order_id);
        TUNIResultUtil.success(success);
    }

    @Override
    public void removeOrderStatusListener(OrderReq req, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (null != mOrderObserveList && mOrderObserveList.size() > 0) {
            // Removes one occurrence only: an id added twice must be removed twice, and an unknown
            // id leaves the listener registered.
            mOrderObserveList.remove(req.order_id);
            if (mOrderObserveList.size() == 0) {
                GoogleBillingPlugin plugin = mAbsGoogleIapService.obtainBillingPlugin();
                plugin.unregisterPurchaseUpdateListener(this);
            }
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.success(success);
        }
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Unregisters and shuts down the billing plugin when the container goes away; the null
        // checks make this do nothing when the service or plugin is absent.
        if (null == mAbsGoogleIapService) return;
        GoogleBillingPlugin plugin = mAbsGoogleIapService.obtainBillingPlugin();
        if (plugin == null) return;
        plugin.unregisterPurchaseUpdateListener(this);
        plugin.onDestroy();
    }

    @Override
    public void onOrderStatusListener(OrderStatusEvent orderStatusEvent) {
        TUNIContext mUniSDKInstance = getUniContext();
        if (null == mUniSDKInstance) return;
        // Every outcome goes out under this one event name, and receivers tell outcomes apart by
        // resultCode. The event is dropped when there is no container context.
        TUNIEventBus.sendEvent(mUniSDKInstance, "TUNIPayManager.onOrderStatusListener", orderStatusEvent);
    }

    /**
     * Outcomes map to resultCode as follows: 2 is a failure with error code and message, 1 is a
     * cancel, and 0 is a success with order id. An upgrade also sends 0, but without an order id.
     */
    @Override
    public void onBillingFailed(int errorCode, String errorMsg) {
        OrderStatusEvent event = new OrderStatusEvent();
        event.resultCode = 2;
        event.errorCode = errorCode;
        event.errorMsg = errorMsg;
        onOrderStatusListener(event);
    }

    @Override
    public void onPurchaseCanceled() {
        OrderStatusEvent event = new OrderStatusEvent();
        event.resultCode = 1;
        onOrderStatusListener(event);
    }

    @Override
    public void onPurchaseSucceeded(String orderId) {
        OrderStatusEvent event = new OrderStatusEvent();
        event.order_id = orderId;
        event.resultCode = 0;
        onOrderStatusListener(event);
    }

    @Override
    public void onSubsUpgradeSucceeded() {
        OrderStatusEvent event = new OrderStatusEvent();
        event.resultCode = 0;
        onOrderStatusListener(event);
    }
}
