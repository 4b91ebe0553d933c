/*
 * Drives the device info page: the presenter reads the device id from the activity's intent, asks
 * DevInfoModel for that device's data and, when the SUCCESS_GET_DATA message arrives, hands the
 * row list to the view.
 */
package com.calverex.smart.device.info.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.device.info.activity.DevInfoActivity;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.model.DevInfoModel;
import com.calverex.smart.device.info.model.IDevInfoModel;
import com.calverex.smart.device.info.view.IDevInfoView;

import java.util.List;

/**
 * Loads the rows of the device named by the page's intent (intent_devid) and copies a value to the clipboard.
 */
public class DevInfoPresenter extends BasePresenter {
    private final Context mContext;
    private final IDevInfoView mView;
    private final IDevInfoModel mModel;
    private final String mDevId;

    public DevInfoPresenter(Context context, IDevInfoView view) {
        mContext = context;
        mView = view;
        // The context must be the page's Activity, since the device id is read from its launching
        // intent.
        mDevId = ((Activity) context).getIntent().getStringExtra(DevInfoActivity.INTENT_DEVID);
        // The model gets the presenter's handler, so its results come back as messages through
        // handleMessage.
        mModel = new DevInfoModel(context, mHandler);
    }

    public void getData() {
        mModel.getData(mDevId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == DevInfoModel.SUCCESS_GET_DATA) {
            // The message object is a Result whose obj field holds the list of rows.
            mView.updateData((List<IThingItem>) ((Result<?>) msg.obj).obj);
            return true;
        }
        return super.handleMessage(msg);
    }

    public void clipDevInfo(String text) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The device id serves as the clip's label and the copied text as its content.
        cm.setPrimaryClip(ClipData.newPlainText(mDevId, text));
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
