package social.dtftonight;

import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import serverstandin.ApiServer;
import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in on this machine, a fresh stored login, server calls waited for, register and log in. */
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

    /** Sends one server call and waits for its answer: the data (null when the server sent none); fails on a failure. */
    public static <T> T call(Consumer<Callback<T>> request) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.set(new Object[]{data, null});
            }

            @Override
            public void onFailure(Request r, Response response, Exception ex) {
                answer.set(new Object[]{null, new AssertionError("server call failed", ex)});
            }
        });
        try {
            waitFor(() -> answer.get() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (answer.get()[1] != null) {
            throw (AssertionError) answer.get()[1];
        }
        @SuppressWarnings("unchecked") T data = (T) answer.get()[0];
        return data;
    }

    /** Registers a user (the session is then theirs) and stores their id, password and profile in ProfileStore. */
    public static AccountDetail registerAndLogIn(CoreEnums.Gender gender, int age) {
        AccountDetail detail = call(cb -> UserApi.register(gender, age, 0f, 0f, cb, null));
        ProfileStore.getInstance().setUserId(detail.id);
        ProfileStore.getInstance().setPassword(detail.password);
        ProfileStore.getInstance().setProfile(detail.Member);
        return detail;
    }

    /** Logs in as the user, stores their id, password and profile in ProfileStore, and returns the login's answer. */
    public static AccountInfo logIn(AccountDetail account) {
        AccountInfo info = call(cb -> UserApi.login(account.id, account.password, cb, null));
        ProfileStore.getInstance().setUserId(account.id);
        ProfileStore.getInstance().setPassword(account.password);
        ProfileStore.getInstance().setProfile(info.Member);
        return info;
    }
}
