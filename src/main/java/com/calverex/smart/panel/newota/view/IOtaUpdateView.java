/*
 * Declares every call the update page's presenter makes on its view, and the implementing page
 * decides how each one is drawn. Only useNightMode returns a value, which lets the presenter ask
 * the view which theme it shows. Every other call pushes state or text one way, to the view.
 */
package com.calverex.smart.panel.newota.view;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The firmware update page as its presenter drives it: texts, the progress bar, the operation button,
 * the auto-upgrade switch, the upgrade state and dialogs.
 */
public interface IOtaUpdateView {

    void setBottomText(String text);

    void setTitleText(String titleText);

    void setSubTitle(String subTitle);

    void setDescription(String description);

    void showUpdatingUI();

    void hideUpdatingUI();

    void showLatestVersionUI(String text);

    void hideLatestVersionUI();

    void showAutoUpgradeStateAfterChange(boolean isOpen);

    void showProgressBar();

    void hideProgressBar();

    void setCurrentProgress(int progress);

    void setMaxProgress(int progress);

    /**
     * The flag decides whether the text beside the bar is shown at all, so one call can either
     * hide it or show new text.
     */
    void setProgressBarLeftText(boolean isVisible, String text);

    void setProgressBarRightText(boolean isVisible, String text);

    void showOperationButton();

    void setOperationButtonText(String text);

    void hideOperationButton();

    boolean useNightMode();

    void onStatusChanged(int status);

    void showStatusToast(String tips);

    void setOTAStatus(int uiState);

    void showLoadingView();

    void hideLoadingView();

    void setShowNotUpdateTip();

    void setNotUpdateTipText(String notUpdateTipText);

    void setUpdateBtnUnClick();

    void setAutoUpgradeDescText(String text);

    void showDialog(String title, String tips);

    void showDialog(String title, String desc, BooleanConfirmAndCancelListener listener);

    /**
     * The fullest dialog form also takes cancel and confirm strings beside the listener; the
     * two-string form takes no listener.
     */
    void showDialog(String title, String desc, String cancel, String confirm, BooleanConfirmAndCancelListener listener);

    void stopProgressAnim();

    void refreshPage();

    void updateElectionState();
}
