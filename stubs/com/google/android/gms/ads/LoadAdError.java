// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.LoadAdError: the 20.x-22.x API is not served.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
