/*
 * Plain holder of one alarm's fields, including a GPS fix and its handling state.
 */
package com.welvorix.common;

public class OSIAlarmInfo {

    public String DeviceId;
    public String alarmId;
    public int alarmType;
    public String alarmInfo;
    public int timeInfo;

    public int cmdType;
    public int protocolType;
    public OSIGPSInfo gpsInfo;
    
    public int dealType;
    public String dealUsr;
    
    /**
     * Non-static inner class, so each instance needs an enclosing alarm, which the initializer
     * below supplies.
     */
    public class OSIAlarmName{
        public String name;
        public String shortname;
    }
    public OSIAlarmName alarmName = new OSIAlarmName();
 
}
