/*
 * Walks through the launcher, registration and login screens as a user would. RouterActivity
 * decides where to go, and each test follows the intents it and later screens start, building each
 * started activity with nextStarted and build. A restart is imitated by replacing ProfileStore's
 * singleton through reflection, so the next launcher reads the stored login back. Request counting
 * adds an interceptor to ApiClient's shared OkHttp client, which lets a test show that refused
 * input sent nothing.
 */
package social.dtftonight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.squareup.okhttp.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.BaseExitDialogActivity;
import social.dtftonight.cecommon.ui.activity.setting.TermsActivity;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.RegisterActivity;
import social.dtftonight.co.activity.RouterActivity;
import social.dtftonight.co.activity.TabRouterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, registration and login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartRegisterLoginTest {
    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void startLogsInAgainWithWhatWasStoredElseOpensRegistrationOrLogin() throws Exception {
        // With nothing stored, the launcher's first start opens registration.
        Intent first = nextStarted(Robolectric.buildActivity(RouterActivity.class).setup().get());
        assertEquals(RegisterActivity.class.getName(), first.getComponent().getClassName());
        RegisterActivity register = build(first);
        ((CheckBox) register.findViewById(R.id.f_cb_register_activity_accept_protocol)).setChecked(true);
        // With the protocol box ticked, tapping a gender registers the user and opens the main
        // tabs.
        TestApp.tap(register.findViewById(R.id.activity_register_male));
        assertEquals(BottomTabActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        // A restart with the stored login opens the main tabs again, with the batch-alert extra
        // set to true.
        Intent restart = nextStarted(restart());
        assertEquals(BottomTabActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra(BaseExitDialogActivity.batchAlertExtra, false));

        // A wrong stored password makes the automatic login fail, and the launcher falls back to
        // the login screen.
        ProfileStore.getInstance().setPassword("wrong");
        Intent failed = nextStarted(restart());
        assertEquals(TabRouterActivity.class.getName(), failed.getComponent().getClassName());
    }

    @Test
    public void registerWithAgeAndGenderOpensTheMainScreen() throws Exception {
        RegisterActivity register = firstStart();
        // The protocol link opens the terms; nextStarted consumes that intent, so the next intent
        // read is the login's.
        TestApp.tap(register.findViewById(R.id.f_activity_register_protocol));
        assertTrue(build(nextStarted(register)) instanceof TermsActivity);
        TestApp.tap(register.findViewById(R.id.f_activity_register_login));
        assertEquals(TabRouterActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        ((CheckBox) register.findViewById(R.id.f_cb_register_activity_accept_protocol)).setChecked(true);
        TestApp.tap(register.findViewById(R.id.activity_register_female));
        Intent main = nextStarted(register);
        assertEquals(BottomTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(BaseExitDialogActivity.batchAlertExtra, false));
        // Registration through the screen stores age 20 and the tapped gender, even though no age
        // was entered here.
        assertEquals(20, ProfileStore.getInstance().getProfile().Age);
        assertEquals(CoreEnums.Gender.Female.val(), ProfileStore.getInstance().getProfile().Gender);
        assertNotNull(ProfileStore.getInstance().getPassword());
    }

    @Test
    public void loginWithIdAndPasswordAfterAWrongOneOpensTheMainScreen() throws Exception {
        AccountDetail user = registerUser();
        TabRouterActivity login = openLoginFromRegistration();
        ((EditText) login.findViewById(R.id.f_activity_login_id)).setText(String.valueOf(user.id));
        ((EditText) login.findViewById(R.id.f_activity_login_password)).setText("wrong");
        TestApp.tap(login.findViewById(R.id.f_activity_login_button));
        // The refusal comes back asynchronously, so the test waits for the snackbar before
        // comparing its text.
        TestApp.waitFor(() -> shownSnackbarText(login) != null);
        assertEquals(login.getString(R.string.ybnfqtprembw), shownSnackbarText(login));
        // After the refusal no screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.f_activity_login_password)).setText(user.password);
        TestApp.tap(login.findViewById(R.id.f_activity_login_button));
        assertEquals(BottomTabActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(Long.valueOf(user.id), ProfileStore.getInstance().getUserId());
        assertEquals(user.password, ProfileStore.getInstance().getPassword());
    }

    @Test
    public void registerWithoutProtocolTickOrLoginWithoutIdShowsItsMessageAndSendsNothing() throws Exception {
        RegisterActivity register = firstStart();
        // Counting starts only after the launcher and registration screen are built, so only
        // requests caused by the taps below are counted.
        AtomicInteger sent = countRequests();
        TestApp.tap(register.findViewById(R.id.activity_register_male));
        // Without the protocol tick, the tap shows a toast and is expected to send no request.
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(register.getString(R.string.xyrjjhftobow), ShadowToast.getTextOfLatestToast());

        TestApp.tap(register.findViewById(R.id.f_activity_register_login));
        TabRouterActivity login = build(nextStarted(register));
        ((EditText) login.findViewById(R.id.f_activity_login_password)).setText("123456");
        // Only a password is entered, so the empty id is refused on the device with the Id error
        // toast.
        TestApp.tap(login.findViewById(R.id.f_activity_login_button));
        TestApp.waitFor(() -> "Id error".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused tap sent a request, and no user id was stored.
        assertEquals(0, sent.get());
        assertNull(ProfileStore.getInstance().getUserId());
    }

    // ---------------------------------------------------------------- helpers

    /** The launcher's first start (nothing stored): the registration screen it opens. */
    private static RegisterActivity firstStart() throws Exception {
        return build(nextStarted(Robolectric.buildActivity(RouterActivity.class).setup().get()));
    }

    private static TabRouterActivity openLoginFromRegistration() throws Exception {
        RegisterActivity register = firstStart();
        TestApp.tap(register.findViewById(R.id.f_activity_register_login));
        return build(nextStarted(register));
    }

    /** The launcher started anew in a new process: what was stored is read back from the preferences. */
    private static RouterActivity restart() throws Exception {
        // The private static instance is replaced with one made through the private constructor,
        // so in-memory state is dropped while the stored preferences remain.
        Field instance = ProfileStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        java.lang.reflect.Constructor<ProfileStore> fresh = ProfileStore.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        instance.set(null, fresh.newInstance());
        return Robolectric.buildActivity(RouterActivity.class).setup().get();
    }

    /** The screen an intent the app started opens. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T build(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so the caller's expected type is
        // unchecked here; a mismatch fails later with ClassCastException.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the screen starts, waiting for the server's answer. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in the queue while waiting; only the following
        // getNextStartedActivity consumes it.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A user registered through the server layer (not stored as the app's login). */
    private static AccountDetail registerUser() {
        // Registers a male user aged 30 without touching ProfileStore, so the test must log in as
        // this user through the login screen.
        return TestApp.call(cb -> UserApi.register(CoreEnums.Gender.Male, 30, 0f, 0f, cb, null));
    }

    /** Counts the requests the app sends from now on. */
    private static AtomicInteger countRequests() throws Exception {
        AtomicInteger count = new AtomicInteger();
        Field client = ApiClient.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).interceptors().add(chain -> {
            count.incrementAndGet();
            return chain.proceed(chain.request());
        });
        return count;
    }

    private static String shownSnackbarText(Activity activity) {
        // Looks up the design library's snackbar text view from the decor view; null means no
        // snackbar is showing.
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : String.valueOf(((android.widget.TextView) text).getText());
    }
}
