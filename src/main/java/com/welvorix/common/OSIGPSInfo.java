/*
 * Holds one GPS report for a device: position, high, time, speed, course and location state.
 */
package com.welvorix.common;

public class OSIGPSInfo {
    private static final String TAG = "OSIGPSInfo";

    public String DeviceId;

    public double logitude;
    public double latitude;
    public int high;
    public int timeInfo;
    public int speed;
    public int course;
    public int locationState;

}
