package com.ps.lib.hand.cleaner.f20.presenter;

import android.content.Context;

import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.lib.hand.cleaner.f20.bean.MsgInterface;
import com.ps.lib.hand.cleaner.f20.model.F20VoiceSettingModel;
import com.ps.lib.hand.cleaner.f20.view.F20VoiceSettingView;

/**
 * Presenter for the voice screen: besides plain data points it sends a framed command on the
 * command's data point.
 */
public class F20VoiceSettingPresenter extends TuyaDevicePresenter<F20VoiceSettingModel, F20VoiceSettingView> {

    public F20VoiceSettingPresenter(Context context) {
        super(context);
    }

    @Override
    public F20VoiceSettingModel initModel() {
        return new F20VoiceSettingModel(mContext);
    }

    public void publishDps(MsgInterface msg) {
        publishDps(msg.getDp(), msg.getSendStr());
    }
}
