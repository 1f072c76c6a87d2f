/*
 * Bridges the account manager's first-launch listener to an app-wide broadcast. When
 * onReceivedAccount fires, it sends an intent carrying DKPlatform2.ACTION_RECEIVED_ACCOUNT through
 * the context given at construction.
 */
package com.bridetra.starcraft.platform;

import android.content.Context;
import android.content.Intent;

import com.baidu.sapi2.SapiConfiguration;

class FirstLaunchNotifier implements SapiConfiguration.FirstLaunchListener {

    private final Context context;
    final DKPlatform2 platform;

    FirstLaunchNotifier(final DKPlatform2 platform, final Context context) {
        this.platform = platform;
        this.context = context;
    }

    @Override
    public void onReceivedAccount() {
        Intent intent = new Intent();
        intent.setAction(DKPlatform2.ACTION_RECEIVED_ACCOUNT);
        context.sendBroadcast(intent);
    }

}
