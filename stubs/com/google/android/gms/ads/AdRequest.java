// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdRequest: the 20.x-22.x API is not served.
// A request carries nothing; the stand-in's loads never reach a network.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
