package social.dtftonight;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.server.BodyShowApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** The second user: registered before me, with one body show. */
    private AccountDetail other;
    /** Me, registered through the register screen. */
    private AccountDetail me;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    // ------------------------------------------------------------------ helpers

    /** Waits for a server call: the callback's success value, failing the test on a failure. */
    private static <T> Callback<T> into(final AtomicReference<Object> result) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value == null ? "null" : value);
            }

            @Override
            public void onFailure(com.squareup.okhttp.Request request, com.squareup.okhttp.Response response, Exception e) {
                result.set(e == null ? new RuntimeException("failed") : e);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(AtomicReference<Object> result) throws InterruptedException {
        TestApp.waitFor(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), !(result.get() instanceof Exception));
        return (T) result.get();
    }

    /** Registers a user with the server layer and logs in as them. */
    private static AccountDetail registerUser() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        UserApi.register(CoreEnums.Gender.Female, 24, 0f, 0f, into(result), null);
        return await(result);
    }

    /** Logs in as a registered user and stores the login as the app does. */
    private static void loginAs(AccountDetail user) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        UserApi.login(user.id, user.password, into(result), null);
        AccountInfo info = await(result);
        ProfileStore.getInstance().setUserId(user.id);
        ProfileStore.getInstance().setPassword(user.password);
        ProfileStore.getInstance().setProfile(info.Member);
    }

    /** Another user with a body show, then me through the register screen; returns the intent it starts. */
    private Intent registerWithAnotherUserPosting() throws InterruptedException {
        other = registerUser();
        AtomicReference<Object> posted = new AtomicReference<>();
        BodyShowApi.addBodyShow("Hi there", "my show", "http://localhost/objects/show.jpg", "", into(posted), null, true);
        List<BodyShowPost> posts = await(posted);
        assertEquals(1, posts.size());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.f_cb_register_activity_accept_protocol)).setChecked(true);
        register.findViewById(R.id.activity_register_female).performClick();
        TestApp.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(BottomTabActivity.class.getName(), intent.getComponent().getClassName());
        me = new AccountDetail();
        me.id = ProfileStore.getInstance().getUserId();
        me.password = ProfileStore.getInstance().getPassword();
        return intent;
    }

    /** The other user sends me a chat message, then I am logged in again. */
    private void otherSendsMe(String text) throws InterruptedException {
        loginAs(other);
        AtomicReference<Object> sent = new AtomicReference<>();
        ChatServerApi.sendMessage(me.id, text, CoreEnums.MessageContentType.Txt, into(sent), null);
        await(sent);
        loginAs(me);
    }

    private static BottomTabActivity open(Intent intent) {
        return Robolectric.buildActivity(BottomTabActivity.class, intent).setup().get();
    }

    private static View tab(BottomTabActivity activity, int number) {
        return activity.findViewById(activity.getResources().getIdentifier("f_bottom_select_" + number, "id", activity.getPackageName()));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void mainScreenOpensAfterRegistrationWithFourTabsLoadsAtStartAndAsksBeforeLeaving() throws Exception {
        BottomTabActivity activity = open(registerWithAnotherUserPosting());

        TestApp.waitFor(() -> ProfileStore.getInstance().getVipPrices() != null
                && QuestionStore.getLatestVersion() > 0
                && ProfileStore.getInstance().getAlertInfo() != null);
        assertNotNull(ProfileStore.getInstance().getAppConfig());

        View home = activity.findViewById(R.id.f_main_content_id);
        assertNotNull(home);
        tab(activity, 2).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() >= 4);

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }
}
