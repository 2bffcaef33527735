// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdError: the 20.x-22.x API is not served.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
