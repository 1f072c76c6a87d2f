// Stand-in for the Baidu DK single-player platform's China Mobile MM data
// (com.bridetra.platform.single.item), an outside SDK that no registry serves.
package com.bridetra.platform.single.item;

public class DKCMMMData {
    private final String appId;
    private final String appKey;
    private String userdata;
    private int skin;
    private String paycode;

    public DKCMMMData(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    public void setSKIN(int skin) {
        this.skin = skin;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }
}
