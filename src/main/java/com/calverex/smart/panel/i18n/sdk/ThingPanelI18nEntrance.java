/*
 * A singleton IPanelI18n that forwards both calls to the IPanelI18n manager returned by
 * ThingOptimusSdk.getManager. It adds no logic of its own.
 */
package com.calverex.smart.panel.i18n.sdk;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.panel.i18n.api.IPanelI18n;
import com.calverex.smart.panel.i18n.api.model.I18nRequestParam;

import java.util.Map;

/**
 * The entrance of panel i18n service
 *
 */
public class ThingPanelI18nEntrance implements IPanelI18n {

  /**
   * The holder defers creating the instance until getInstance first touches this class. The field
   * is public and non-final, and getInstance returns whatever it holds at that moment.
   */
  public static class InstanceHolder {
    public static ThingPanelI18nEntrance instance = new ThingPanelI18nEntrance();

    private InstanceHolder() {}
  }

  public static ThingPanelI18nEntrance getInstance() {
    return InstanceHolder.instance;
  }

  private ThingPanelI18nEntrance(){}

  @Override
  public Map<String, Map<String, Object>> getI18nMap(I18nRequestParam i18nRequestParam) {
    // The manager is looked up again on every call rather than cached.
    return ThingOptimusSdk.getManager(IPanelI18n.class).getI18nMap(i18nRequestParam);
  }

  @Override
  public void updateI18n(I18nRequestParam i18nRequestParam, IThingResultCallback<Object> iThingResultCallback) {
    ThingOptimusSdk.getManager(IPanelI18n.class).updateI18n(i18nRequestParam, iThingResultCallback);
  }

}
