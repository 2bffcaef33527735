/*
 * Runs as a JUnit test only so that Robolectric can host the app in its sandbox. Class setup
 * starts the local stations server and publishes its URL through StationRepository's system
 * property before the test runs, and class teardown stops it. The single test registers the
 * manifest's content providers, then walks from the launcher activity through at most five started
 * activities. Each screen gets up to 8 s of looper time, is saved as a PNG and its name is
 * printed. The walk stops at the first failure, printing the root cause rather than failing the
 * test.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import data.StationRepository;
import stationsserver.StationsServer;

/**
 * The start command (README, "Start"), not a test: the host's part of running the app. Robolectric creates
 * RLiveApp, then this starts the manifest's launcher activity with the launcher intent, runs the main looper and
 * follows each activity that the app starts, printing each screen it reaches and saving a picture of it under
 * target/screens/. The stations server stand-in runs on 127.0.0.1 on a free port for the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    private static StationsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StationsServer.start();
        // Set in class setup so the app's screens started by the test find the local server's URL
        // already in place.
        System.setProperty(StationRepository.BASE_URL_PROPERTY, server.getBaseUrl());
        System.out.println("stations server: " + server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // The system creates the manifest's content providers (Firebase's, Picasso's) as the process starts.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = packages.getPackageInfo(name, PackageManager.GET_PROVIDERS).providers;
        // getPackageInfo leaves providers null when the manifest declares none, so an empty array
        // is used instead.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = packages.getLaunchIntentForPackage(name);
        Activity shown = null;
        // Ends when no further activity was started (a null intent) or after the fifth screen.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            String screenName = intent.getComponent().getClassName();
            try {
                Class<? extends Activity> type = Class.forName(screenName).asSubclass(Activity.class);
                // setup() takes the activity through create, start and resume, and makes it
                // visible.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                shown = controller.get();
                run(8000);
                File picture = new File(dir, screen + "-" + type.getSimpleName() + ".png");
                save(shown.getWindow().getDecorView(), picture);
                System.out.println("screen " + screen + ": " + screenName + (shown.isFinishing() ? " (finished)" : "")
                        + ", picture " + picture);
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                System.out.println("stopped on " + screenName + ": " + cause);
                StackTraceElement[] frames = cause.getStackTrace();
                for (int i = 0; i < Math.min(6, frames.length); i++) System.out.println("    at " + frames[i]);
                // Returning from inside the catch ends the walk, and the test still passes.
                return;
            }
            // This call takes the intent off the queue. run() only peeks at it, so it is still
            // there when this line runs.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    // Runs the main looper until the screen starts another one or the time is up, leaving the network threads
    // time to answer.
    private static void run(long millis) throws InterruptedException {
        // With 8000 ms and 50 ms steps the loop runs at most 160 rounds, about 1.6 s of real sleep
        // in total. It ends early once an activity start is queued.
        for (long t = 0; t < millis
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void save(View view, File file) throws Exception {
        // A view with no size yet is not drawn, but the caller still prints the file name even
        // though nothing was written.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
