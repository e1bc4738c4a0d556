/*
 * Checks that OSIDeviceInfo.print writes a log line under the tag OSIDeviceInfo that shows the
 * device id and user name but masks the password; Robolectric's ShadowLog captures that Android
 * log output.
 */
package com.welvorix.common;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OSIDeviceInfoTest {
    @Test
    public void printHidesThePassword() {
        OSIDeviceInfo info = new OSIDeviceInfo();
        info.deviceId = "1001";
        info.deviceUserName = "driver";
        info.devicePassWord = "secret";
        info.print();
        Assert.assertEquals("carLicence =null deviceId =1001 username:driverpassword:***",
                ShadowLog.getLogsForTag("OSIDeviceInfo").get(0).msg);
    }
}
