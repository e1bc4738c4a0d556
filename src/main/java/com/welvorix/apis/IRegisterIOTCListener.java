package com.welvorix.apis;

/** The library's caller implements it to get the messages of WelvorixAPIs. */
public interface IRegisterIOTCListener {
    void receviceSessionInfo(int nCmd, byte[] pbData, int uiData);
}
