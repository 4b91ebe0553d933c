package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.robot.StandIns;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.dp.extended.AbsExtendedDpService;
import com.calverex.smart.dp.extended.RuleChangeCallback;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.ps.app.main.lib.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The platform's groups, scenes and extended data point rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GroupSceneDpTest {

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
    }

    @Test
    public void aLampsColourTemperatureIsTranslatedByItsCloudRule() {
        AbsExtendedDpService dp = MicroServiceManager.getInstance().findServiceByInterface(AbsExtendedDpService.class.getName());
        List<String> done = new ArrayList<>();
        dp.addObserver(new RuleChangeCallback() {
            @Override
            public void onRuleChanged(String bizId, DpTranslateRule rule, DpTranslateRule old) {
            }

            @Override
            public void onComplete(String bizId) {
                done.add(bizId);
            }
        });

        dp.queryCapability(new ArrayList<>(Arrays.asList("switch_led", "temp_value")), "dev_lamp", "device", 1L);
        StandIns.waitUntil(() -> !done.isEmpty());

        DpTranslateRule rule = dp.getRuleById("dev_lamp", "temp_value");
        assertEquals("4600K", rule.translate("3", null, 500));
        assertNull(dp.getRuleById("dev_lamp", "bright_value"));
    }
}
