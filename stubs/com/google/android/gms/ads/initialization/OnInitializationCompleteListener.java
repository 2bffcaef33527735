// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.initialization.OnInitializationCompleteListener: the 20.x-22.x API is not served.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
