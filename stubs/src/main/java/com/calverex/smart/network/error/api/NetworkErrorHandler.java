// Stand-in for the platform network error texts (com.calverex.smart.network.error.api.NetworkErrorHandler): the
// code itself; the tips are shown by the app's own error tips (com.calverex.smart.network.error.handler).
package com.calverex.smart.network.error.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.robot.R;
import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.network.error.handler.view.IErrorUI;
import com.calverex.smart.network.error.handler.view.impl.CertificateErrorTip;
import com.calverex.smart.network.error.handler.view.impl.NetworkUnavailableTip;
import com.calverex.smart.network.error.handler.view.impl.UnusualErrorTip;

public class NetworkErrorHandler {
    public static String getErrorMessageByCode(Context context, String code) {
        return code;
    }

    /**
     * Shows a request's error with the app's error tips: with no network, a dialog that leads to the
     * network guide; a refused certificate (an SSL or certificate error code), a dialog that leads to
     * the certificate guide; any other error, its message (else its code) as a toast.
     */
    public static void showErrorTip(Context context, String code, String error) {
        ErrorTipBean bean = new ErrorTipBean();
        IErrorUI ui;
        String upper = code == null ? "" : code.toUpperCase(java.util.Locale.ROOT);
        if (!networkAvailable(context)) {
            bean.setType(ErrorTipBean.NetworkUIErrorType.NETWORK_UNAVAILABLE);
            bean.setTitle(context.getString(R.string.network_unavailable_title));
            bean.setTip(context.getString(R.string.network_unavailable_tip));
            ui = new NetworkUnavailableTip();
        } else if (upper.contains("SSL") || upper.contains("CERTIFICATE")) {
            bean.setType(ErrorTipBean.NetworkUIErrorType.CERTIFICATE_ERROR);
            bean.setTitle(context.getString(R.string.network_certificate_title));
            bean.setTip(context.getString(R.string.network_certificate_tip));
            ui = new CertificateErrorTip();
        } else {
            bean.setType(ErrorTipBean.NetworkUIErrorType.REQUEST_ERROR);
            bean.setTip(error == null || error.isEmpty() ? getErrorMessageByCode(context, code) : error);
            ui = new UnusualErrorTip();
        }
        bean.setConfirmContent(context.getString(R.string.network_see_how));
        bean.setCancelContent(context.getString(R.string.cancel));
        bean.setErrorUI(ui);
        bean.setShowing(ui.show(context, bean));
    }

    private static boolean networkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
