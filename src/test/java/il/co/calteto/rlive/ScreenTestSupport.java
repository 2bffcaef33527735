package il.co.calteto.rlive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import data.ResultCallback;
import data.TestStationsServer;
import stationsserver.StationsServer;

/** The stations server stand-in and a fresh repository for the screen tests. */
final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    /** The server, and the manifest's content providers (Picasso's, Firebase's) as the system creates them. */
    static StationsServer startServer() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // Each provider declared in the manifest is created and attached under its authority; a
        // class name that cannot be loaded makes Class.forName throw and the setup fail.
        for (ProviderInfo provider : packages.getPackageInfo(name, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        return TestStationsServer.start();
    }

    static void stopServer(StationsServer server) throws Exception {
        TestStationsServer.stop(server);
    }

    /**
     * A tap, then the main looper: ButterKnife's click debounce is one static flag that a posted
     * runnable sets again, so a test idles after each tap and starts with the flag set.
     */
    static void click(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The flag is forced on before every tap, so a debounce left off by an earlier tap can't
        // swallow this click.
        enabled.set(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the repository answers on it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep and a looper run, about ten seconds of wall time; the
        // sleep gives background work real time to post its answer.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Waits until the callback runs and returns its result; an error ends the wait with null
     * instead of throwing, so a failed call shows up as a null result.
     */
    static <T> T await(Consumer<ResultCallback<T>> call) throws InterruptedException {
        // Arrays, because the anonymous callback can only write to effectively final locals
        // through their elements.
        Object[] box = new Object[1];
        boolean[] done = new boolean[1];
        call.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                box[0] = result;
                done[0] = true;
            }

            @Override
            public void onError(Throwable error) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        @SuppressWarnings("unchecked") T result = (T) box[0];
        return result;
    }
}
