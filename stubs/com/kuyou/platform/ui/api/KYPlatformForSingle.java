// Stand-in for KuGou's single-player platform (com.kuyou.platform.ui.api.KYPlatformForSingle), which no
// registry serves. Guest entry and exit do nothing visible: the platform is not available.
package com.kuyou.platform.ui.api;

public class KYPlatformForSingle {
    public static void enterGameByGuest() {
    }

    public static void exit(boolean showDialog) {
    }
}
