// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdListener: the 20.x-22.x API is not served.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
