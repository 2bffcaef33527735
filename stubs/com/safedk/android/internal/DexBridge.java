// Stand-in for SafeDK's com.safedk.android.internal.DexBridge (SafeDK is injected by AppLovin's build plugin; no
// artifact): the app's onCreate hook only logs that it ran; there is no SDK monitoring to start.
package com.safedk.android.internal;

import android.content.Context;

import com.safedk.android.utils.Logger;

public class DexBridge {

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
        Logger.d("DexBridge: appClassOnCreateBefore " + context.getPackageName());
    }
}
