// Stand-in for the Baidu DK single-player platform's item description (com.bridetra.platform.single.item),
// an outside SDK that no registry serves.
package com.bridetra.platform.single.item;

public class GamePropsInfo {
    private final String propsId;
    private final String price;
    private final String title;
    private final String userdata;

    public GamePropsInfo(String propsId, String price, String title, String userdata) {
        this.propsId = propsId;
        this.price = price;
        this.title = title;
        this.userdata = userdata;
    }
}
