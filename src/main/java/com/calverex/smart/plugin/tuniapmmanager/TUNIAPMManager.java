/*
 * Implements the analytics bridge by forwarding each request to a StatService that is looked up
 * from the service manager and cached. The four plain event calls pass the bean's fields straight
 * to the matching StatService method and answer success, or INTERNAL_ERROR when no service is
 * found. eventLink first checks the point index. eventLink_N then stamps the current time for that
 * point in timeMap, computes the time elapsed since the previous point of the same link, and
 * reports all of it as one event under a fixed tag. timeMap is the only state kept between calls.
 */
package com.calverex.smart.plugin.tuniapmmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventLinkBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.TrackEventBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 作为APM数据收集工具，提供性能数据、埋点数据的收集与上报能力
 */
public class TUNIAPMManager extends ThingBaseUniPlugin implements ITUNIAPMManagerSpec {

    /**
     * Time of each recorded link point in epoch milliseconds, keyed as linkId + "_" + index; the
     * entry for point i is removed when point i + 1 of the same link is recorded.
     */
    private final Map<String, Long> timeMap = new HashMap<>();

    /**
     * Event id under which every link point is reported to the stat service.
     */
    private static final String LINK_EVENT_TAG = "link_9cad3c247f61d50930919c722fa2d742";

    private static final String PARAMS_LINK_ID = "link_id";

    private static final String PARAMS_LINK_POINT_INDEX = "link_point_index";

    private static final String PARAMS_LINK_POINT_ = "link_point_";

    private static final String PARAMS_LINK_TIME_COST = "link_time_cost";

    private static final String PARAMS_LINK_PARAMS = "link_params";

    /**
     * Filled by getStatService; stays null while the lookup finds nothing.
     */
    private StatService mStatService;

    public TUNIAPMManager(TUNIContext uniContext) {
        super(uniContext);
    }

    /**
     * Looks the service up by interface name on first use and caches only a non-null result, so a
     * failed lookup is tried again on the next call.
     */
    private StatService getStatService() {
        if (mStatService == null) {
            mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        }
        return mStatService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void event(EventBean options, ITUNIChannelCallback<ThingPluginResult> sucCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (getStatService() != null) {
            getStatService().eventObjectMap(options.eventId, options.event);
            TUNIResultUtil.success(sucCallback);
        } else {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beginEvent(TrackEventBean options, ITUNIChannelCallback<ThingPluginResult> sucCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (getStatService() != null) {
            getStatService().beginEvent(options.eventName, options.identifier, options.attributes, options.infos);
            TUNIResultUtil.success(sucCallback);
        } else {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void trackEvent(TrackEventBean options, ITUNIChannelCallback<ThingPluginResult> sucCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (getStatService() != null) {
            getStatService().trackEvent(options.identifier, options.attributes, options.infos);
            TUNIResultUtil.success(sucCallback);
        } else {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endEvent(TrackEventBean options, ITUNIChannelCallback<ThingPluginResult> sucCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        if (getStatService() != null) {
            getStatService().endEvent(options.identifier, options.attributes, options.infos);
            TUNIResultUtil.success(sucCallback);
        } else {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void eventLink(EventLinkBean options, ITUNIChannelCallback<ThingPluginResult> sucCallback, ITUNIChannelCallback<ThingPluginResult> failCallback) {
        // Only ten points, 0 to 9, are accepted per link; an index outside that range fails with
        // LACK_OF_PARAM before any time is stored.
        if (options.linkIndex < 0 || options.linkIndex > 9) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.LACK_OF_PARAM,"linkIndex must in [0,9]");
            return;
        }
        // Checked before eventLink_N so that no time is stored for a point that cannot be
        // reported.
        if (getStatService() == null) {
            TUNIResultUtil.error(failCallback, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        eventLink_N(options.linkIndex, options, sucCallback);
    }

    /**
     * Records the time of point i for this link and reports it. The caller reports the missing
     * stat service; nothing is sent to any callback here in that case.
     */
    private void eventLink_N(int i, EventLinkBean params, ITUNIChannelCallback<ThingPluginResult> sucCallback) {
        // The put overwrites any earlier entry, so recording the same point twice keeps only the
        // later time.
        String linkPointTime = params.linkId + "_" + i;
        long current = System.currentTimeMillis();
        timeMap.put(linkPointTime, current);


        Map<String, Object> fields = new HashMap<>();
        fields.put(PARAMS_LINK_ID, params.linkId);
        fields.put(PARAMS_LINK_POINT_INDEX, PARAMS_LINK_POINT_ + i);
        // Point 0 starts the link and carries no cost. Example: link "a" point 0 at 1000 ms, then
        // point 1 at 1350 ms, gives link_time_cost 350 and removes "a_0".
        if (i > 0) {
            String preLinkTime = params.linkId + "_" + (i - 1);
            Long newer = timeMap.get(linkPointTime);
            // Because the previous point is removed here, each duration is reported once; a
            // skipped or repeated previous point leaves older null, and the cost field is then
            // left out.
            Long older = timeMap.remove(preLinkTime);
            if (newer != null && older != null) {
                fields.put(PARAMS_LINK_TIME_COST, newer - older);
            }
        }
        // The caller's extra parameters are attached unchanged alongside the link fields.
        fields.put(PARAMS_LINK_PARAMS, params.params);

        if (getStatService() != null) {
            getStatService().eventObjectMap(LINK_EVENT_TAG, fields);
            TUNIResultUtil.success(sucCallback);
        }
    }
}
