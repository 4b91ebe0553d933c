/*
 * Holds the content and state of one network-error tip: the error type, the strings to display,
 * the dismiss callback and the IErrorUI that should render it. Callers fill it through setters and
 * pass it to an IErrorUI's show method, which reads the strings. The dialog-based UI also writes
 * the showing flag back to false when its dialog closes, so one instance is shared between the
 * caller and the UI while the tip is up.
 */
package com.calverex.smart.network.error.handler.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.calverex.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.calverex.smart.network.error.handler.view.IErrorUI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ErrorTipBean
 * User can setup your custom tip content by this bean
 *
 */
public class ErrorTipBean {

    /**
     * Expected to be one of the NetworkUIErrorType constants, but the annotation is only checked
     * by lint, so any int compiles; it defaults to 0 when never set.
     */
    @NetworkUIErrorType
    private int type;
    private IErrorUI errorUI;
    private OnErrorTipDismissListener dismissListener;
    /**
     * Starts as an empty string rather than null, unlike tip, confirmContent and cancelContent,
     * which stay null until set.
     */
    private String title = "";
    private String tip;
    private String confirmContent;
    private String cancelContent;
    /**
     * Defaults to false and is only stored here; read it through isCancelable.
     */
    private boolean cancelable = false;
    // 标识是否处于展示状态
    private boolean showing = false;

    @Nullable
    public OnErrorTipDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setOnDismissListener(@Nullable OnErrorTipDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Nullable
    public IErrorUI getErrorUI() {
        return errorUI;
    }

    public void setErrorUI(@Nullable IErrorUI errorUI) {
        this.errorUI = errorUI;
    }

    @NetworkUIErrorType
    public int getType() {
        return type;
    }

    public void setType(@NetworkUIErrorType int type) {
        this.type = type;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getConfirmContent() {
        return confirmContent;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * BaseDialogErrorUI sets this to false in its dialog dismiss callback, so it reflects
     * dismissal even when the dialog is closed by the user.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Source retention means these constraints exist only for lint and the IDE and leave no trace
     * at runtime.
     */
    @IntDef({NetworkUIErrorType.NETWORK_UNAVAILABLE, NetworkUIErrorType.REQUEST_ERROR, NetworkUIErrorType.CERTIFICATE_ERROR, NetworkUIErrorType.NONE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface NetworkUIErrorType{
        int NETWORK_UNAVAILABLE = 0x0001;
        int REQUEST_ERROR = 0x0002;
        int CERTIFICATE_ERROR = 0x0003;
        // A negative value keeps NONE apart from the positive error codes 1 to 3.
        int NONE = -0x0001;
    }
}
