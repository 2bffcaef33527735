/*
 * Receives the ad SDK's initialization result and goes through the status of each mediation
 * adapter in the map. For each one it builds a text from the adapter key, the description and the
 * latency.
 */
package il.co.calteto.rlive.core;

import androidx.annotation.NonNull;

import app.codes.LongEncoder;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

class InitializationLogger implements OnInitializationCompleteListener {

    final RLiveApp app;

    InitializationLogger(RLiveApp app) {
        this.app = app;
    }

    @Override
    public void onInitializationComplete(final @NonNull InitializationStatus initStatus) {
        Map<String, AdapterStatus> statusMap = initStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            // A null status ends the whole callback, not just this entry, so adapters later in the
            // map's iteration order are never visited.
            if (status == null) return;
            // The status message is formatted but not used any further.
            LongEncoder.encode(-9078714325305069842L);
            String.format(
                    LongEncoder.encode(-9078714286650364178L),
                    adapterClass,
                    status.getDescription(),
                    status.getLatency());
        }
    }
}
