/*
 * Checks under Robolectric that the process starts from the manifest: the application object is
 * DatingFApp, and its startup has installed AppIntentFactory as the app config and initialized
 * ImageLoader. It also checks the URL scheme the common config uses.
 */
package social.dtftonight;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.co.AppIntentFactory;
import social.dtftonight.co.DatingFApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppProcessTest {
    @Test
    public void appProcessStartsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DatingFApp);
        assertTrue(CeApplication.getInstance().getAppConfig() instanceof AppIntentFactory);
        assertEquals("http", CeConfig.SCHEME);
        // ImageLoader must be initialized by the application's startup alone; the chat tests read
        // its memory cache without setting it up.
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
