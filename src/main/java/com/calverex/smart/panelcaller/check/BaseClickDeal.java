package com.calverex.smart.panelcaller.check;

import android.app.Activity;

import com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading;

/**
 * One link of the panel-open check chain. onDeal answers 0 (waiting: the link goes on later through
 * dealNext), 1 (done), 2 (pass on to the next link) or 4 (interrupted).
 */
public abstract class BaseClickDeal<T> {
    private BaseClickDeal nextDeal;

    public abstract int onDeal(T data);

    public abstract void onCancel();

    @SuppressWarnings("unchecked")
    public int deal(T data) {
        int result = onDeal(data);
        if (result == 2 && nextDeal != null) {
            return nextDeal.deal(data);
        }
        return result;
    }

    /** Goes on with the next link after this one has waited. */
    @SuppressWarnings("unchecked")
    protected void dealNext(T data) {
        PanelCallerGlobalLoading.hide();
        if (nextDeal != null) {
            nextDeal.deal(data);
        }
    }

    protected void showCommonLoading(Activity activity) {
        PanelCallerGlobalLoading.show(activity);
    }

    protected void onWaitingForNextInterrupted(String code, String localMsg, String errorMsg, boolean showTip) {
        if (showTip) {
            PanelCallerGlobalLoading.showError(null, localMsg != null ? localMsg : code, errorMsg, false);
        }
    }

    public BaseClickDeal getNextDeal() {
        return nextDeal;
    }

    public void setNextDeal(BaseClickDeal nextDeal) {
        this.nextDeal = nextDeal;
    }

    /** Links that callers insert through insertFirstClickDeal / insertLastClickDeal answer true. */
    public boolean isCustomDeal() {
        return false;
    }

    public void cancel() {
        onCancel();
        if (nextDeal != null) {
            nextDeal.cancel();
        }
    }
}
