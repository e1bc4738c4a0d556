/*
 * Holds one group node, linked to its parent through groupFatherId.
 */
package com.welvorix.common;

public class OSIGroupInfo {
    private static final String TAG = "OSIGroupInfo";

    public int groupId;
    public int groupFatherId;

    public String groupName;
    public String groupRemarks;

}
