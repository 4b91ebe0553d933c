package com.ps.app.main.lib.view;

import com.ps.app.main.lib.bean.TrigLogBean;
import com.ps.app.main.lib.uiview.BaseView;

import java.util.List;

/**
 * Callbacks for loading and clearing the trigger log; error callbacks pass a code and a message.
 */
public interface TrigLogView extends BaseView {
    void onTrigLogSuccess(int total, List<TrigLogBean> data);
    void onTrigLogError(int code, String msg);
    void onCleanTrigLogSuccess();
    void onCleanTrigLogError(int code, String msg);
}
