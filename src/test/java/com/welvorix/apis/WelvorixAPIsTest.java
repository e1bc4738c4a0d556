/*
 * Runs WelvorixAPIs against a server on localhost port 6605 and records every callback as its
 * command number followed by the payload text. Each test starts from a fresh login whose callbacks
 * are cleared, so list indexes count only what the test triggers, and each test ends with a
 * logout. Out parameters such as the token array, the alarm array and a GPS object are filled in
 * place and read back.
 */
package com.welvorix.apis;

import static org.junit.Assert.*;

import com.welvorix.common.OSIAlarmInfo;
import com.welvorix.common.OSIGPSInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WelvorixAPIsTest {
    WelvorixAPIs api = new WelvorixAPIs();
    List<String> got = new ArrayList<>();
    /**
     * One-slot out parameter filled by LoginServer, whose token[0] is later passed to the push and
     * query calls.
     */
    String[] token = new String[1];
    OSIAlarmInfo[] alarms = new OSIAlarmInfo[2];
    int handle;

    @Before
    public void login() {
        api.registerIOListener((cmd, data, len) -> got.add(cmd + new String(data, 0, len)));
        handle = api.LoginServer("localhost", 6605, 0, "admin", "pw", 0, token);
        got.clear();
    }

    @After
    public void logout() {
        api.LogoutServer(handle);
    }

    @Test
    public void dispatch() {
        // removed fails the test if it is ever called, so unregistering it must take effect before
        // the request is dispatched.
        IRegisterIOTCListener once = (c, d, l) -> got.add("once"), removed = (c, d, l) -> fail();
        api.registerIOListener(new IRegisterIOTCListener() {
            public void receviceSessionInfo(int cmd, byte[] data, int len) {
                api.unregisterIOListener(this);
            }
        });
        api.registerIOListener(once);
        api.registerIOListener(once);
        api.registerIOListener(removed);
        api.unregisterIOListener(removed);
        api.GetBalanceInfo(handle);
        // Two entries are expected from the one request even though once was registered twice.
        assertEquals(2, got.size());
    }

    @Test
    public void loginAndLogout() {
        api.LoginServer("localhost", 6605, 0, "admin", "", 0, token);
        int second = api.LoginServer("localhost", 6605, 0, "admin", "pw", 0, token);
        api.LogoutServer(second);
        // A call on a handle that has already been logged out returns 201.
        assertEquals(201, api.GetDevSiteTree(second));
        assertEquals(List.of("3{\"error\":2}", "2{}", "4{}", "1{}"), got);
    }

    @Test
    public void serverAddresses() {
        api.GetBalanceInfo(handle);
        // The first reply reports, as text, the same port the login used.
        assertTrue(got.get(0).contains("\"adsPort\":\"6605\""));
    }

    @Test
    public void deviceTree() {
        api.GetDevSiteTree(handle);
        assertTrue(got.get(4).contains("C-34567"));
    }

    @Test
    public void onlineStatus() {
        api.StartRecvDevOnline(handle);
        assertEquals("11{\"deviceId\":\"1002\",\"online\":0}", got.get(1));
    }

    @Test
    public void liveAlarms() {
        api.StartRecvAlarm(handle, WelvorixAPIs.GARDE_ALARM_HIGHEST, 0);
        assertTrue(got.size() == 2 && got.get(1).contains("\"alarmId\":\"9001\""));
    }

    @Test
    public void push() {
        assertEquals(0, api.StartPushAlarm(handle, 0, token[0], "push", 0));
        assertEquals(26, api.StopPushAlarm(handle, 0, "T0-0", "push"));
    }

    @Test
    public void queries() {
        api.QueryAlarm(handle, "q", token[0], new String[] {"1002", "1003"}, 0, 0, 0, 2, 0);
        assertTrue(got.size() == 2
                && got.get(1).startsWith("10{\"queryId\":\"q\",\"DeviceId\":\"1002\""));
        // Fills the passed array in place; with room for two records only one arrives, so the
        // second slot stays null.
        api.QueryRecentAlarm(handle, 1, alarms, 1, 0, 0, 0, 0);
        assertEquals("9001", alarms[0].alarmId);
        assertNull(alarms[1]);
    }

    @Test
    public void deal() {
        // Null optional arguments still produce a deal record that is attributed to the logged-in
        // user, admin.
        api.DealAlarm(handle, "9003", null, 0, null, null);
        assertEquals("6{\"alarmId\":\"9003\",\"dealType\":2,\"dealUsr\":\"admin\"}", got.get(0));
        api.QueryRecentAlarm(handle, 0, alarms, 0, 0, 0, WelvorixAPIs.DEALTYPE_DEAL, 0);
        assertNull(alarms[1]);
        assertEquals("admin", alarms[0].dealUsr);
    }

    @Test
    public void gps() {
        api.DynamicGpsSub(handle, new Object[] {"0", "1003"});
        assertTrue(got.size() == 1 && got.get(0).contains("\"latitude\":23.129,"));
        OSIGPSInfo gps = new OSIGPSInfo();
        gps.DeviceId = "1001";
        // The object is matched by its DeviceId, and its latitude is written in place.
        api.GetLastGPS(handle, new Object[] {gps});
        assertEquals(39.909, gps.latitude, 0);
    }

    @Test
    public void baiduConversion() {
        double[] lng = {0}, lat = {0};
        BGPSTrans.TransGPS(116.397, 39.909, lng, lat);
        assertEquals(39.91674, lat[0], 1e-5);
        // Feeding the converted values back reverses the shift, so longitude returns to 116.397
        // within 1e-6.
        BGPSTrans.TransBDGPS(lng[0], lat[0], lng, lat);
        assertEquals(116.397, lng[0], 1e-6);
    }
}
