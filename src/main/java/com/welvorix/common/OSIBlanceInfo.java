/*
 * Holds server endpoints as public address and port pairs for search, message, remote set, address
 * data, client gate, evidence, ads, playback and wcms.
 */
package com.welvorix.common;

public class OSIBlanceInfo {
    private static final String TAG = "OSIBlanceInfo";

    public String searchIp;
    public int searchPort;
    public String msgIp;
    public int msgPort;
    public String remotesetIp;
    public int remotesetPort;
    public String addrdataIp;
    public int addrdataPort;
    public String clientgateIp;
    public int clientgatePort;
    public String evidenceIp;
    public int evidencePort;
    public String adsIp;
    /**
     * Unlike every other port here, adsPort is a String.
     */
    public String adsPort;
    public String playbackIp;
    public int playbackPort;
    public int wcmsPort;
    public String wcmsIp;

}
