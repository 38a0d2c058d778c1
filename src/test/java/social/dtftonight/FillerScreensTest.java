/*
 * Opens each listed screen under Robolectric, one after another in a single test. The test passes
 * only if each screen gets a decor view once setup has run. Any exception thrown while a screen is
 * being created fails the test. TestApp.start runs first, and each screen's simple name is the
 * assertion message, so a failure names the screen that broke.
 */
package social.dtftonight;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import social.dtftonight.co.activity.*;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class FillerScreensTest {
    @Test
    public void fillerScreensOpen() throws Exception {
        TestApp.start();
        // Every entry must be an Activity subclass, because the unchecked cast below accepts any
        // Class.
        Class<?>[] screens = {ActivatedPanelActivity.class, AlphaActivity.class, BlankActivity.class,
                ButtonPanelActivity.class, ContextMenuActivity.class, DetailActivity.class, DetailInfoActivity.class,
                EmptyActivity.class, EmptyPanelActivity.class, FeatureListActivity.class, FeedPanelActivity.class,
                FocusActivity.class, FocusButtonActivity.class, FormActivity.class, FourPanelActivity.class,
                HoverViewActivity.class, ImageListActivity.class, InfoCardActivity.class, LayoutDemoActivity.class,
                LayoutShowcaseActivity.class, LoadingActivity.class, LoadingActivity2.class, MenuPanelActivity.class,
                MultiViewActivity.class, PhotoActivity.class, PlaceholderActivity.class, PlainLayoutActivity.class,
                PopupActivity.class, PromptActivity.class, SettingsActivity2.class, SimpleLabelActivity.class,
                TextImageActivity.class, WelcomeActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            assertNotNull(screen.getSimpleName(), activity.getWindow().getDecorView());
        }
    }
}
