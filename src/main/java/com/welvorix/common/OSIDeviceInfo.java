/*
 * Holds one device's identity, login credentials, link details, server endpoints and channel
 * count, and can log a short summary.
 */
package com.welvorix.common;

import android.util.Log;

public class OSIDeviceInfo {
    private static final String TAG = "OSIDeviceInfo";

    public String carLicence;
    public int groupId;
    public String deviceId;

    public String deviceUserName;
    public String devicePassWord;
    public String deviceType;
    public String linkType;
    public String transmitIp;

    public int transmitPort;
    public String registerIp;
    public int registerPort;
    public int channelCount;

    /**
     * Logs at verbose level with the password shown as asterisks, so the stored password never
     * reaches the log.
     */
    public void print() {
        Log.v(TAG, "carLicence =" + carLicence + " deviceId =" + deviceId
                + " username:" + deviceUserName + "password:" + "***");
    }

}
