// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.initialization.AdapterStatus: the 20.x-22.x API is not served.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {

    private final String description;
    private final int latency;

    public AdapterStatus(String description, int latency) {
        this.description = description;
        this.latency = latency;
    }

    public String getDescription() {
        return description;
    }

    public int getLatency() {
        return latency;
    }
}
