/*
 * Confirms that under Robolectric, with a plain Application in place of the app's own, the
 * app_name string is read from the packaged resources and equals RLive.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.greenshpits.RLive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesApkTest {
    @Test
    public void appStringResolvesFromTheResourcesApk() {
        assertEquals("RLive", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
