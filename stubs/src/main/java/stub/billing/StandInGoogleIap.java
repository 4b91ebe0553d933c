// Stand-in for the platform's Google Play billing service (AbsGoogleIapService): Google Play's billing can't be
// had here, so billing is never ready and a payment launched anyway fails as unavailable; nothing is ever paid.
package stub.billing;

import android.app.Activity;

import com.calverex.smart.iap.google.api.AbsGoogleIapService;
import com.calverex.smart.iap.google.api.GoogleBillingPlugin;
import com.calverex.smart.iap.google.api.OnPurchaseChangedListener;
import com.calverex.smart.iap.google.api.bean.PaymentParams;
import com.calverex.smart.iap.google.api.bean.ProductType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInGoogleIap extends AbsGoogleIapService implements GoogleBillingPlugin {
    /** Play billing's answer when the service is not there. */
    public static final int BILLING_UNAVAILABLE = 3;
    private final List<OnPurchaseChangedListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public GoogleBillingPlugin obtainBillingPlugin() {
        return this;
    }

    @Override
    public boolean checkBillingReady(ProductType type) {
        return false;
    }

    @Override
    public void launchPayment(Activity activity, PaymentParams params) {
        for (OnPurchaseChangedListener l : listeners) l.onBillingFailed(BILLING_UNAVAILABLE, "Google Play billing is unavailable");
    }

    @Override
    public void registerPurchaseUpdateListener(OnPurchaseChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterPurchaseUpdateListener(OnPurchaseChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        listeners.clear();
    }
}
