// Stand-in for the Baidu DK single-player platform's China Mobile MM data
// (com.bridetra.platform.single.item), an outside SDK that no registry serves. Nothing reads it.
package com.bridetra.platform.single.item;

public class DKCMMMData {
    public DKCMMMData(String appId, String appKey) {
    }

    public void setUserdata(String userdata) {
    }

    public void setSKIN(int skin) {
    }

    public void setPaycode(String paycode) {
    }
}
