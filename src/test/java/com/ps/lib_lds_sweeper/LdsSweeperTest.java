package com.ps.lib_lds_sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.ps.app.main.lib.bean.DeviceStateBean;
import com.ps.app.main.lib.utils.DeviceListenerBean;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The laser vacuums: the home card's start button and state, and the live map streamed over P2P. */
@RunWith(RobolectricTestRunner.class)
public class LdsSweeperTest {

    private static final String T6 = "dev_lds_t6";

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
    }

    /** The home card of a T6: its state shows, and its start button sends the clean mode, then the start. */
    @Test
    public void homeCardStartsCleaningAndShowsState() {
        T6DeviceCtrlInterface card = new T6DeviceCtrlInterface(T6);
        Map<String, DeviceStateBean> shown = new HashMap<>();
        card.setDeviceStateCallback(new DeviceStateCallback() {
            @Override
            public void startLoading(String devId) {
            }

            @Override
            public void stopLoading(String devId) {
            }

            @Override
            public void onDeviceStateChange(String devId, DeviceStateBean stateBean) {
                shown.put(devId, stateBean);
            }
        });
        StandIns.waitUntil(() -> shown.containsKey(T6) && "Standby".equals(shown.get(T6).mStateTipStr));
        assertEquals(87, shown.get(T6).electricity);

        card.autoWork();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(T6).getDps().get("1")));
        Map<String, Object> dps = StandInPlatform.device(T6).getDps();
        assertEquals("smart", dps.get("4"));
        // no mop fitted: sweeping only
        assertEquals("only_sweep", dps.get("41"));

        Map<String, Object> report = new HashMap<>();
        report.put("5", "smart");
        report.put("41", "only_sweep");
        StandInPlatform.report(T6, report);
        StandIns.waitUntil(() -> "Smart clean: sweep only".equals(shown.get(T6).mStateTipStr));
        assertEquals("work_type_working", shown.get(T6).mWorkStateType);

        // started again while cleaning, the button pauses
        card.autoWork();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(T6).getDps().get("2")));
        card.recycle();
    }

    /** A listed T6 is connected over P2P; the map it streams reaches the listeners and parses as its map. */
    @Test
    public void listedVacuumStreamsItsMap() {
        SweeperP2PBean[] map = new SweeperP2PBean[1];
        boolean[] connected = new boolean[1];
        P2PConnectCallback screen = new P2PConnectCallback() {
            @Override
            public void onP2PData(SweeperP2PBean p2PBean) {
                if (p2PBean.getType() == 0) map[0] = p2PBean;
            }

            @Override
            public void connectDeviceByP2PSuccess() {
                connected[0] = true;
            }
        };
        P2PManager.getInstance().addP2PConnectCallback(T6, screen);
        DeviceListenerBean listed = new DeviceListenerBean();
        listed.mDevicesId = T6;
        listed.mTag = "lib_lds_sweeper_u0_t6";
        listed.mIsOnline = true;
        P2PManager.getInstance().onDevices(Collections.singletonList(listed));
        StandIns.waitUntil(() -> map[0] != null && connected[0]);

        T6MapBean bean = T6MapBean.parseData(map[0].getData());
        assertEquals(40, bean.getWidth());
        assertEquals(30, bean.getHeight());
        assertEquals(20, (int) bean.getChargeHandlePos()[0]);
        // one room: area 1
        assertEquals(1, bean.getAutoAreaData().size());
        assertTrue(P2PManager.getInstance().isP2pConnectSuccess(T6));
        P2PManager.getInstance().removeP2PConnectCallback(T6, screen);
    }
}
