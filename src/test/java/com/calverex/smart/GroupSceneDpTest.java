/*
 * Checks group management, scene-condition mapping and extended data point rules, with
 * StandIns.start and a login with the demo account before each test. The rule test subscribes to
 * the extended DP service, asks for capabilities and waits for onComplete before it reads a rule.
 * The group test follows one group through its life: fetching candidates, creating it, editing its
 * members, dismissing it, and then a second dismissal that fails. The last three tests call the
 * Kotlin mapping and title extensions directly on hand-built beans, so they do not wait.
 */
package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.robot.StandIns;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.dp.extended.AbsExtendedDpService;
import com.calverex.smart.dp.extended.RuleChangeCallback;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.group.manager.GroupInitBuilder;
import com.calverex.smart.group.manager.GroupOperateBuilder;
import com.calverex.smart.group.manager.IThingGroupManager;
import com.calverex.smart.group.manager.ThingGroupBizKit;
import com.calverex.smart.group.manager.bean.GroupInfo;
import com.calverex.smart.home.sdk.StandInGroups;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.scene.core.tool.DTOMapExtensionKt;
import com.calverex.smart.scene.business.extensions.SceneExtensionKt;
import com.calverex.smart.scene.model.condition.SceneCondition;
import org.robolectric.RuntimeEnvironment;
import com.calverex.smart.scene.model.condition.ConditionExtraInfo;
import com.calverex.smart.scene.model.condition.ConditionItemDetail;
import com.calverex.smart.scene.model.constant.DatapointType;
import com.calverex.smart.scene.model.device.DeviceConditionData;
import com.calverex.smart.scene.model.device.OtherTypeData;
import com.calverex.smart.thingdevicedetailkit.ThingDeviceDetailKit;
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
        // The observer is registered before the query, so its completion callback is in place when
        // the answer for dev_lamp arrives.
        dp.addObserver(new RuleChangeCallback() {
            @Override
            public void onRuleChanged(String bizId, DpTranslateRule rule, DpTranslateRule old) {
            }

            @Override
            public void onComplete(String bizId) {
                done.add(bizId);
            }
        });

        // Only switch_led and temp_value are requested, in a mutable list; that is why
        // bright_value has no rule afterwards.
        dp.queryCapability(new ArrayList<>(Arrays.asList("switch_led", "temp_value")), "dev_lamp", "device", 1L);
        StandIns.waitUntil(() -> !done.isEmpty());

        DpTranslateRule rule = dp.getRuleById("dev_lamp", "temp_value");
        // The cloud rule for temp_value turns the raw value "3" into the label 4600K.
        assertEquals("4600K", rule.translate("3", null, 500));
        assertNull(dp.getRuleById("dev_lamp", "bright_value"));
    }

    @Test
    public void twoPlugsAreGroupedEditedAndDismissed() {
        // The manager is built around dev_plug. In the candidate list a plus marks a checked
        // device, and dev_plug comes back already checked while dev_shared_plug does not.
        IThingGroupManager maker = ThingGroupBizKit.getGroupBizManager(1L, new GroupInitBuilder.Builder().setDevId("dev_plug").build());
        List<String> candidates = new ArrayList<>();
        maker.fetchDeviceList(new GroupOperateBuilder.Builder().setQueryDeviceCallback(list -> {
            for (GroupInfo info : list) candidates.add(info.getDevId() + (info.isChecked() ? "+" : ""));
        }).build());
        StandIns.waitUntil(() -> !candidates.isEmpty());
        assertEquals(List.of("dev_plug+", "dev_shared_plug"), candidates);

        // A one-element array lets the success callback hand back the new group id, and the wait
        // treats any id above zero as created.
        long[] made = {0};
        maker.createGroup(new GroupOperateBuilder.Builder().setGroupName("Plugs")
                .setAllSelectDeviceList(List.of("dev_plug", "dev_shared_plug"))
                .setSuccessCallback((groupId, failed) -> made[0] = groupId).build());
        StandIns.waitUntil(() -> made[0] > 0);
        assertEquals("Plugs", StandInGroups.group(made[0]).getName());
        assertEquals(2, StandInGroups.group(made[0]).getDeviceNum());

        // A second manager, built from the group id rather than a device id, edits the existing
        // group.
        IThingGroupManager editor = ThingDeviceDetailKit.getInstance().getGroupBizManager(1L, new GroupInitBuilder.Builder().setGroupId(made[0]).build());
        List<GroupInfo> members = new ArrayList<>();
        editor.fetchDeviceList(new GroupOperateBuilder.Builder().setQueryDeviceCallback(members::addAll).build());
        // The members are loaded before updateGroup, so the edit starts from the group's current
        // list.
        StandIns.waitUntil(() -> !members.isEmpty());
        List<Long> saved = new ArrayList<>();
        // The full selection names only dev_plug, so dev_shared_plug is dropped and the member
        // count goes from 2 to 1.
        editor.updateGroup(new GroupOperateBuilder.Builder().setAllSelectDeviceList(List.of("dev_plug"))
                .setSuccessCallback((groupId, failed) -> saved.add(groupId)).build());
        StandIns.waitUntil(() -> !saved.isEmpty());
        assertEquals(1, StandInGroups.group(made[0]).getDeviceNum());

        editor.dismissGroup(new GroupOperateBuilder.Builder().setSuccessCallback((groupId, failed) -> saved.add(groupId)).build());
        // Both the update and the dismissal add to saved, so a size of 2 marks the dismissal as
        // done.
        StandIns.waitUntil(() -> saved.size() == 2);
        assertNull(StandInGroups.group(made[0]));
        List<String> errors = new ArrayList<>();
        // A second dismissal of a group that is already gone fails with code 1001. The check that
        // follows has no wait, so the failure callback runs before dismissGroup returns.
        editor.dismissGroup(new GroupOperateBuilder.Builder().setFailureCallback((code, msg, groupId, failed) -> errors.add(code)).build());
        assertEquals(List.of("1001"), errors);
    }

    @Test
    public void aDurationConditionOffersEachValueAgainAsADurationOption() {
        // A bool data point with id 7, a two-entry value range, and the duration calculation type.
        ConditionItemDetail detail = new ConditionItemDetail();
        detail.setId(7L);
        detail.setProperty(new ConditionItemDetail.DpProperty("1", new ConditionItemDetail.Schema()));
        detail.getProperty().getProperty().setType("bool");
        detail.setValueRangeJson(List.of(List.of(true, "On"), List.of(false, "Off")));
        ConditionExtraInfo cal = new ConditionExtraInfo();
        cal.setCalType("duration");
        detail.setCondCalExtraInfo(cal);

        DeviceConditionData data = DTOMapExtensionKt.mapToDeviceConditionData(detail, "dev_plug");

        List<String> values = new ArrayList<>();
        // A tilde marks virtual items. The two range values come first as plain entries and then
        // again as virtual entries for the duration option.
        for (OtherTypeData d : data.getOtherTypeData()) values.add(d.getDatapointKey() + (d.getVirtualItem() ? "~" : ""));
        assertEquals(List.of("true", "false", "true~", "false~"), values);
        // The condition's own id becomes the data point id.
        assertEquals(7L, data.getDatapointId());
    }

    @Test
    public void aConditionWithoutItsPropertyIsReadAsAnEnumOfItsRange() {
        ConditionItemDetail detail = new ConditionItemDetail();
        detail.setId(8L);
        // No property is set, only a two-entry range; the mapping then reads the type as enum,
        // with one option for each range entry.
        detail.setValueRangeJson(List.of(List.of("low", "Low"), List.of("high", "High")));

        DeviceConditionData data = DTOMapExtensionKt.mapToDeviceConditionData(detail, "dev_plug");

        assertEquals(DatapointType.DATAPOINT_TYPE_ENUM, data.getDatapointType());
        assertEquals(2, data.getOtherTypeData().size());
    }

    @Test
    public void aSunConditionOffsetBeyondAnHourReadsInWholeHours() {
        SceneCondition sun = new SceneCondition();
        // Entity type 16 with a sunrise offset of -150: the negative sign gives "before", and the
        // size of the offset is shown in whole hours as 2 h.
        sun.setEntityType(16);
        sun.setExpr(List.of(java.util.Map.of("type", "sunrise", "sunrise", -150)));

        assertEquals("Sunrise/sunset:2 h before sunrise", SceneExtensionKt.title(sun, RuntimeEnvironment.getApplication()));
    }
}
