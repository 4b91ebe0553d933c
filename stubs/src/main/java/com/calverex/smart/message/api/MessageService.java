// Stand-in for the platform's message-centre service API (com.calverex.smart.message.api.MessageService);
// the app has no message-centre module, so the service table names no implementation.
package com.calverex.smart.message.api;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.service.MicroService;

public abstract class MessageService extends MicroService {
    public abstract boolean getPushSettingStatus();

    public abstract void switchPushStatus(int type, Business.ResultListener<Boolean> resultListener);

    public abstract void getPushStatusAsync(Business.ResultListener<Integer> resultListener);
}
