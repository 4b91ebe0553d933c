package com.calverex.smart.push.api;

import android.content.Intent;

import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.api.service.MicroService;

/**
 * 处理信鸽推送跳转流程的服务
 **/
public abstract class XGParsePushService extends MicroService {

  /**
   *  通过 intent 解析出点击推送的 PushBean
   */
  public abstract PushBean parseIntent(Intent intent);
  /**
   * 根据推送类型，进行跳转需要做的处理，如参数转换等
   */
  public abstract void xgJump(PushBean pushBean);
}
