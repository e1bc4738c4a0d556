package com.welvorix.apis;

public class BGPSTrans {
    static {
        // If this library cannot be found, class initialization throws and none of the conversions
        // below can run.
        System.loadLibrary("GPSTrans");
    }

    // GPS 转百度GPS
    // 输入: dbLong, dbLat为原始GPS坐标
    // 输出: pResultLong,pResultLat 记录百度坐标
    public static native void TransGPS(double dbLong, double dbLat,
            double[] pResultLong, double[] pResultLat);

    // 百度GPS 转GPS
    // 输入:dbLong, dbLat为原始百度坐标
    // 输出: pResultLong,pResultLat 记录GPS坐标
    public static native void TransBDGPS(double dbLong, double dbLat,
            double[] pResultLong, double[] pResultLat);
}
