package com.ps.app.lib.view;

import com.ps.app.lib.bean.UserInfo;
import com.ps.app.main.lib.uiview.BaseView;

/**
 * Callbacks of the profile screen.
 */
public interface PersonalDataView extends BaseView {

    void imageFailed(int code, String msg);

    /**
     * The nickname update failed.
     */
    void passwordFailed(int code, String msg);

    void cancelAccountSuccess();

    void cancelAccountFailed(int code, String msg);

    void userSuccess(UserInfo userInfo);

    void userFailed(int code, String msg);

    /**
     * Whether the user's products offer a voice assistant, so the linked-voice row is worth showing.
     */
    void smartVoiceLinkSuccess(boolean isSupport);
}
