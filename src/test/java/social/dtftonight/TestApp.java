package social.dtftonight;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import serverstandin.ApiServer;
import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.message.ProfileStore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in on this machine, a fresh stored login, and waiting for the server's answers. */
public final class TestApp {
    private TestApp() {
    }

    /** Starts the server stand-in (once), points the app at it and forgets the login a previous test stored. */
    public static void start() throws Exception {
        ApiServer.start(80);
        CeConfig.SERVER_HOST = "localhost";
        Field instance = ProfileStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        java.lang.reflect.Constructor<ProfileStore> fresh = ProfileStore.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        instance.set(null, fresh.newInstance());
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
