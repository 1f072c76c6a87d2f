// Stand-in for the Baidu DK single-player platform's callback (com.bridetra.platform.single.callback),
// an outside SDK that no registry serves (not the project's com.bridetra.starcraft).
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String json);
}
