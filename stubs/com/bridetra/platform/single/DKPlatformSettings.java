// Stand-in for the Baidu DK single-player platform's settings (com.bridetra.platform.single), an outside
// SDK that no registry serves.
package com.bridetra.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
