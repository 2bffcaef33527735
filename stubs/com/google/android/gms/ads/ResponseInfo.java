// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.ResponseInfo: the 20.x-22.x API is not served.
// It names the class that served the ad (the stand-in itself: there is no mediation adapter).
package com.google.android.gms.ads;

public class ResponseInfo {

    private final String adapterClassName;

    public ResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getMediationAdapterClassName() {
        return adapterClassName;
    }
}
