/*
 * Callback that receives a command number plus a byte buffer and the count of bytes it uses.
 */
package com.welvorix.apis;

public interface IRegisterIOTCListener {
    void receviceSessionInfo(int nCmd, byte[] pbData, int uiData);
}
