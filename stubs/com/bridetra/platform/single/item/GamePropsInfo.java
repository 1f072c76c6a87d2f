// Stand-in for the Baidu DK single-player platform's item description (com.bridetra.platform.single.item),
// an outside SDK that no registry serves. Nothing reads it.
package com.bridetra.platform.single.item;

public class GamePropsInfo {
    public GamePropsInfo(String propsId, String price, String title, String userdata) {
    }
}
