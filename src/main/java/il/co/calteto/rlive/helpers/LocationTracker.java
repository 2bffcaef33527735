/*
 * Wraps the Google Play services fused location provider so that a caller gets location fixes and
 * a settings check through one LocationListener. The constructor checks that Play services is
 * available, and only then builds the client and the update callback. If it is not available, the
 * available flag stays false and startUpdates, stopUpdates and requestUpdates return at once.
 * startUpdates first delivers the cached last location and then registers periodic updates. Both
 * kinds of fix pass through notifyLocation, which stores the fix in lastLocation and forwards it.
 * checkLocationSettings runs on its own and either reports through onLocationEnabled or starts the
 * system resolution dialog.
 */
package il.co.calteto.rlive.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.codes.LongEncoder;

public class LocationTracker{

    /**
     * Non-null exactly while the callback is registered with the client; requestUpdates and
     * stopUpdates use it as that flag.
     */
    private LocationRequest locationRequest;
    private LocationListener listener;
    private Context context;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    /**
     * False when Play services was not usable at construction; locationClient and locationCallback
     * are then null, so the update methods test this before touching them.
     */
    private boolean available;
    private Location lastLocation;
    /**
     * onLocationChanged receives each non-null fix. onLocationEnabled receives true when the
     * device settings already satisfy a balanced-accuracy request, and false when they need
     * changing but no activity was given to show the fix-up dialog.
     */
    public interface LocationListener{
        void onLocationChanged(Location loc);
        void onLocationEnabled(boolean enabled);
    }

    public LocationTracker(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
        available =true;
        // Any result other than SUCCESS leaves the tracker inert instead of throwing, so callers
        // can still construct it and call its methods.
        int googlePlayState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context);
        if(googlePlayState != ConnectionResult.SUCCESS){
            LongEncoder.encode(-9078703643721404690L);
            LongEncoder.encode(-9078703553527091474L);
            available = false;
            return;
        }

        locationClient = LocationServices.getFusedLocationProviderClient(this.context);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Both the result and its last location can be null; such callbacks are dropped so
                // the listener never receives null.
                if((locationResult != null) && (locationResult.getLastLocation() !=null) ){
                    notifyLocation(locationResult.getLastLocation());
                }
            }
        };
    }

    /**
     * Stores the fix before notifying, so lastLocation already equals loc while the listener runs.
     */
    private void notifyLocation(Location loc){
        LongEncoder.encode(-9078703308713955602L);
        new StringBuilder().append(LongEncoder.encode(-9078703493397549330L)).append(loc.toString());
        lastLocation = loc;
        listener.onLocationChanged(loc);
    }

    /**
     * If a request is already active, the same callback is removed first, so repeated startUpdates
     * calls leave one registration rather than stacking several.
     */
    private void requestUpdates(){
        if(!available){
            return;
        }
        if(locationRequest !=null){
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationRequest = new LocationRequest();

        // Asks for a fix roughly every 30 seconds but accepts updates as close as 6 seconds apart,
        // at balanced power accuracy.
        locationRequest.setInterval(30000L);
        locationRequest.setFastestInterval(6000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        final Task<Void> t = locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        t.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LongEncoder.encode(-9078711155619205394L);
                LongEncoder.encode(-9078703093965590802L);
            }
        });
        t.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void params) {
                LongEncoder.encode(-9078703141210231058L);
                LongEncoder.encode(-9078702776138010898L);
            }
        });
    }

    /**
     * Builds a throwaway balanced-accuracy request only to test the device settings. It uses
     * context directly, so unlike the update methods it does not depend on available.
     */
    public void checkLocationSettings(final Activity activity){
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request).setAlwaysShow(true);
        Task<LocationSettingsResponse> t = LocationServices.getSettingsClient(context).checkLocationSettings(builder.build());
        t.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                listener.onLocationEnabled(true);

            }
        });
        t.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only a ResolvableApiException can be fixed by the user. With an activity, the
                // system dialog starts under request code 61698 and its outcome reaches that
                // activity's result handling, not the listener. Without an activity the listener
                // gets false. Other failures are only logged, and the listener is not told.
                if(e instanceof ResolvableApiException){
                    try {
                        if (activity != null) {
                            ResolvableApiException re = (ResolvableApiException) e;
                            re.startResolutionForResult(activity, 61698);
                        }else{
                            listener.onLocationEnabled(false);
                        }
                    } catch (IntentSender.SendIntentException  ex) {
                        ex.printStackTrace();
                    }
                } 
                e.printStackTrace();
            }
        });
    }
    public void startUpdates() {
        if(!available){
            return;
        }
        // The cached location is null when the device has no fix yet, and is then ignored.
        // Otherwise the caller gets a position without waiting for the first 30-second interval.
        Task<Location> task = locationClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location loc) {
                if(loc != null) {
                    notifyLocation(loc);
                }
            }
        });
        requestUpdates();
    }
    /**
     * Clearing locationRequest makes a second stopUpdates a no-op and lets a later startUpdates
     * register again; lastLocation is kept.
     */
    public void stopUpdates(){
        if(!available){
            return;
        }

        if (locationRequest != null) {
            locationClient.removeLocationUpdates(locationCallback);
            locationRequest = null;
        }
    }
}
