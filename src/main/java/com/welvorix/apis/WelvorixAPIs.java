/*
 * Wraps a native client SDK for Java: the static block loads the SVRSDK and CEIBAAPIs libraries,
 * and every native method takes an int handle except LoginServer, which takes the host, port,
 * client type, credentials and language. Listeners of type IRegisterIOTCListener are held in a
 * list. CommandCallback fans each command out to them, and the register, unregister and callback
 * methods all lock on this object. The int constants name result codes, message kinds, codings,
 * platforms, languages, grades and handling states.
 */
package com.welvorix.apis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WelvorixAPIs {
    private static final String TAG = "WelvorixAPIs";

    static {
        System.loadLibrary("SVRSDK");
        System.loadLibrary("CEIBAAPIs");
    }

    /**
     * Array arguments such as ret are object references, so native code can write into their
     * elements for the caller to read after the call.
     */
    public native int LoginServer(String hostAddr, int hostPort,
            int clientType, String user, String password, int lang, String[] ret);

    public native int LogoutServer(int handle);

    public native int GetBalanceInfo(int handle);

    public native int GetDevSiteTree(int handle);

    public native int StartRecvDevOnline(int handle);

    public native int StopRecvDevOnline(int handle);

    public native int StartRecvAlarm(int handle, int grade, int alarmType);

    public native int StopRecvAlarm(int handle, int alarmType);

    public native int StartPushAlarm(int handle, int alarmType, String token,
            String pushToken, int alarmGrade);

    public native int StopPushAlarm(int handle, int alarmType, String token,
            String pushToken);

    public native int QueryAlarm(int handle, String queryId, String token,
            String[] ids, int type, int alarmID, int grade, int alarmType,
            int systemId);

    public native int QueryRecentAlarm(int handle, int start, Object[] info,
            int gradeType, int arg3, int alarmType, int handleStatus,
            int arg6);

    public native int DealAlarm(int handle, String id, Object[] info, int gradeType,
            int[] arg4, Object[] arg5);

    public native int DynamicGpsSub(int handle, Object[] info);

    public native int GetLastGPS(int handle, Object[] info);

    /**
     * Passes each command to every registered listener while holding this object's lock, and
     * always returns 0. It loops over a copy of the list, so a listener may register or unregister
     * during the loop.
     */
    public int CommandCallback(int nCmd, byte[] pbData, int uiData) {
        // The lock is reentrant, so a listener that registers or unregisters on the same thread
        // proceeds at once, while other threads changing the list wait until every listener has
        // run.
        synchronized (this) {
            Iterator<IRegisterIOTCListener> iter =
                    new ArrayList<IRegisterIOTCListener>(mIOListener).iterator();
            while (iter.hasNext()) {
                IRegisterIOTCListener listener = iter.next();
                // A null entry can be in the list because registerIOListener does not reject null;
                // it is skipped here.
                if (null != listener) {
                    listener.receviceSessionInfo(nCmd, pbData, uiData);
                }
            }
        }

        return 0;
    }

    /**
     * Holds each listener at most once, since registration first checks contains, which compares
     * with equals; guarded by this object's lock.
     */
    private List<IRegisterIOTCListener> mIOListener = new ArrayList<IRegisterIOTCListener>();
    public void registerIOListener(IRegisterIOTCListener IOListener) {
        synchronized (this) {
            if (!mIOListener.contains(IOListener)) {
                mIOListener.add(IOListener);
            }
        }

    }

    public void unregisterIOListener(IRegisterIOTCListener IOListener) {
        synchronized (this) {
            // Registration keeps out duplicates, so removing the first equal entry removes the
            // only one; a listener that is not in the list is ignored.
            if (mIOListener.contains(IOListener)) {
                mIOListener.remove(IOListener);
            }
        }
    }

    /**
     * Result codes are not contiguous: 0 to 3, then 26, then 200 to 209.
     */
    public static final int ERR_CLTDA_SUCCESS = 0;
    public static final int ERR_CLTDA_MEMNOTENOUGH = 1;
    public static final int ERR_CLTDA_PASSWORDERR = 2;
    public static final int ERR_CLTDA_FAILED = 3;
    public static final int ERR_CLTDA_PARAMETER = 26;
    public static final int ERR_CLTDA_PROCESS = 200;
    public static final int ERR_CLTDA_INVALIDHANDLE = 201;
    public static final int ERR_CLTDA_BUFFNOTENOUGH = 202;
    public static final int ERR_CLTDA_NOTINIT = 203;
    public static final int ERR_CLTDA_NOCONNECT = 204;
    public static final int ERR_CLTDA_CONNING = 205;
    public static final int ERR_CLTDA_TIMEOUT = 206;
    public static final int ERR_CLTDA_PARSEJSON = 207;
    public static final int ERR_CLTDA_WEBREQFAILED = 208;
    public static final int ERR_CLTDA_WEBERRRESULT = 209;

    /**
     * Message kinds run from 1 to 7, then 10 and 11; 8 and 9 are not defined here.
     */
    public static final int CLTDA_MSG_CONN_OFFLINE = 1;
    public static final int CLTDA_MSG_CONN_ONLINE = 2;
    public static final int CLTDA_MSG_LOGIN_FAILED = 3;
    public static final int CLTDA_MSG_LOGIN_OK = 4;
    public static final int CLTDA_MSG_ALM_MSG = 5;
    public static final int CLTDA_MSG_ALMDEAL_MSG = 6;
    public static final int CLTDA_MSG_GPS_MSG = 7;
    public static final int CLTDA_MSG_OPERATION_RET = 10;
    public static final int CLTDA_MSG_DEV_OL_STATUS = 11;

    public static final int JSON_CODING_GB2312 = 0;
    public static final int JSON_CODING_UTF8 = 1;

    /**
     * Platform codes skip 2 through 5.
     */
    public static final int CLIENT_TYPE_WINDOWS = 0;
    public static final int CLIENT_TYPE_MAC = 1;
    public static final int CLIENT_TYPE_IPHONE = 6;
    public static final int CLIENT_TYPE_IPAD = 7;
    public static final int CLIENT_TYPE_ANDROID_PHONE = 8;
    public static final int CLIENT_TYPE_ANDROID_PAD = 9;

    public static final int LANG_zh_CN = 0;
    public static final int LANG_EN = 1;

    public static final int GRADE_ALARM_ALL = 0;
    public static final int GARDE_ALARM_HIGHEST = 1;

    public static final int DEALTYPE_ALL = 0;
    public static final int DEALTYPE_NOTDEAL = 1;
    public static final int DEALTYPE_DEAL = 2;

    public static final int ALARMTYPE_ALL = 0; /* 所有报警信息 */
}
