// Stand-in for the runtime-permission helper library behind v5.PermissionRequester (an Rx permissions wrapper), which
// the registry does not serve: request(...) gives an rx Observable that emits whether all the permissions are granted,
// asking the user through the platform's permission request (ActivityCompat.requestPermissions, via the activity's
// ActivityResultRegistry) for those not yet granted. The activity's onRequestPermissionsResult delivers the answer.
package v5;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

public class PermissionRequester {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final ComponentActivity activity;

    public PermissionRequester(ComponentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(subscriber -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
            launcher.add(activity.getActivityResultRegistry().register(
                    "v5.PermissionRequester#" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher.get(0).unregister();
                        boolean all = true;
                        for (String permission : missing) {
                            all &= Boolean.TRUE.equals(result.get(permission));
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(all);
                            subscriber.onCompleted();
                        }
                    }));
            launcher.get(0).launch(missing.toArray(new String[0]));
        });
    }
}
