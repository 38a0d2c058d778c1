/*
 * Drives the settings screens as a user would, after a user has been registered on the server and
 * stored as logged in. openSettings builds the main tabs, moves to the me tab and opens the
 * settings list. open follows a click to the activity that click starts and builds it. Server
 * calls go through a local call helper that returns null on failure instead of throwing, so a test
 * can assert that a login is refused. The tests read what they check from the ProfileStore and
 * MessageManager singletons, or from the dialogs and views Robolectric keeps track of.
 */
package social.dtftonight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.activity.BlacklistActivity;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.ApiResult;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.setting.TermsActivity;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.RegisterActivity;
import social.dtftonight.co.activity.RouterActivity;
import social.dtftonight.co.activity.SettingsActivity;
import social.dtftonight.co.activity.SettingsDetailActivity;
import social.dtftonight.co.activity.TabRouterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings the me tab opens (change password, blocked users, terms, log out), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void settingsOpenFromTheMeTabWithTheirMenu() throws Exception {
        registerAndLogIn();
        SettingsDetailActivity settings = openSettings();

        // These four rows are the menu entries that the other tests click.
        assertEquals("Change password", text(settings, R.id.f_activity_setting_modify_password));
        assertEquals("Blocked users", text(settings, R.id.f_activity_setting_block_line));
        assertEquals("Terms of service", text(settings, R.id.f_activity_setting_about));
        assertEquals("Log out", text(settings, R.id.f_activity_setting_exit_login));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        AccountDetail me = registerAndLogIn();
        Activity screen = open(openSettings(), R.id.f_activity_setting_modify_password, SettingsActivity.class);
        // The screen shows the stored current password, which right after registration is the
        // account's own.
        assertEquals(me.password, text(screen, R.id.f_activity_modify_password_current_password));

        ((EditText) screen.findViewById(R.id.modify_act_input_new_pwd)).setText("secret77");
        ((EditText) screen.findViewById(R.id.modify_act_confirm_new_pwd)).setText("secret77");
        TestApp.tap(screen.findViewById(R.id.modify_act_pwd_config_btn));
        // The test waits for the screen to close itself before reading the stored password.
        TestApp.waitFor(screen::isFinishing);

        // The locally stored password must be the new one, and not only the server's copy.
        assertEquals("secret77", ProfileStore.getInstance().getPassword());
        // The old password must now be refused, which this call helper reports as null.
        assertNull(SettingsTest.<AccountInfo>call(cb -> UserApi.login(me.id, me.password, cb, null)));
        assertEquals(me.id, SettingsTest.<AccountInfo>call(cb -> UserApi.login(me.id, "secret77", cb, null)).Member.Id);
    }

    @Test
    public void passwordChangeRefusesBadFieldsAndShowsTheServersMessage() throws Exception {
        AccountDetail me = registerAndLogIn();
        Activity screen = open(openSettings(), R.id.f_activity_setting_modify_password, SettingsActivity.class);
        EditText newPassword = (EditText) screen.findViewById(R.id.modify_act_input_new_pwd);
        EditText confirm = (EditText) screen.findViewById(R.id.modify_act_confirm_new_pwd);
        View ok = screen.findViewById(R.id.modify_act_pwd_config_btn);

        // Both fields are empty on the first tap, so the length check fails before the match check
        // is reached.
        TestApp.tap(ok);
        assertEquals("Password must be at least 6 characters", text(screen, R.id.modify_act_pwd_error_tip));
        newPassword.setText("secret77");
        confirm.setText("secret78");
        // secret77 and secret78 both meet the 6-character minimum but differ, so the mismatch
        // message shows instead.
        TestApp.tap(ok);
        assertEquals("Passwords don't match", text(screen, R.id.modify_act_pwd_error_tip));
        // Neither refused attempt changed anything on the server, since the original password
        // still logs in.
        assertEquals(me.id, SettingsTest.<AccountInfo>call(cb -> UserApi.login(me.id, me.password, cb, null)).Member.Id);

        // the password was changed elsewhere meanwhile: the stored one is no longer the old password
        assertEquals(0, SettingsTest.<ApiResult>call(cb -> UserApi.changePassword(me.password, "elsewhere1", cb, null)).result);
        // The new-password field still holds secret77 from earlier, so only the confirmation needs
        // to match it again.
        confirm.setText("secret77");
        TestApp.tap(ok);
        // ProgressDialog extends AlertDialog, so it is excluded to wait for the error dialog
        // rather than the busy indicator.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The old password is wrong.", message.getText().toString());
        // The screen stays open after the error, so the user can try again.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void blockedUserIsListedAndUnblocked() throws Exception {
        // The first user exists only to be blocked; the second registration makes the blocker the
        // session.
        AccountDetail other = registerAndLogIn();
        registerAndLogIn();
        // The test expects clearUserById to move the other user into the block sessions, and it
        // waits until getBlockSessions lists that user.
        MessageManager.getInstance().clearUserById(other.id);
        TestApp.waitFor(() -> isBlocked(other.id));

        BlacklistActivity blacklist = (BlacklistActivity) open(openSettings(), R.id.f_activity_setting_block_line, BlacklistActivity.class);
        RecyclerView list = (RecyclerView) blacklist.findViewById(R.id.ce_activity_blacklist_recycler_view);
        // The list fills asynchronously; exactly one row means only the blocked user is shown.
        TestApp.waitFor(() -> list.getChildCount() == 1);
        assertEquals(other.Member.Name, text(list.getChildAt(0), R.id.ce_inflater_blacklist_item_nickname));

        // Tapping the row's delete button empties the list and must remove the user from the block
        // sessions.
        TestApp.tap(list.getChildAt(0).findViewById(R.id.ce_inflater_blacklist_item_delete_button));
        TestApp.waitFor(() -> list.getChildCount() == 0);
        assertFalse(isBlocked(other.id));
    }

    @Test
    public void aboutOpensTheTerms() throws Exception {
        registerAndLogIn();
        TermsActivity terms = (TermsActivity) open(openSettings(), R.id.f_activity_setting_about, TermsActivity.class);
        // The terms screen's web view must have loaded CeConfig.TERM_URL last.
        assertEquals(CeConfig.TERM_URL, shadowOf((WebView) terms.findViewById(R.id.ce_activity_term_content)).getLastLoadedUrl());
    }

    @Test
    public void logOutGoesToLoginAndARestartAsksForLogin() throws Exception {
        AccountDetail me = registerAndLogIn();
        SettingsDetailActivity settings = openSettings();
        TestApp.tap(settings.findViewById(R.id.f_activity_setting_exit_login));
        // Log out asks for confirmation in a dialog first; tapping that dialog's confirm button
        // carries it out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestApp.tap(dialog.findViewById(R.id.dialog_exit_confirm));

        Intent next = shadowOf(settings).getNextStartedActivity();
        // Confirming leads to the login screen and finishes the settings screen.
        assertEquals(TabRouterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        Activity login = Robolectric.buildActivity(TabRouterActivity.class, next).setup().get();
        // The login screen is built from the started intent and must show the logged-out user's id
        // in its id field.
        assertEquals(String.valueOf(me.id), text(login, R.id.f_activity_login_id));

        // A fresh launcher start after logging out goes to registration rather than back into the
        // app.
        RouterActivity restart = Robolectric.buildActivity(RouterActivity.class).setup().get();
        assertEquals(RegisterActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** Registers a new user on the server and stores the login as the app's registration does. */
    private static AccountDetail registerAndLogIn() {
        AccountDetail detail = TestApp.registerAndLogIn(CoreEnums.Gender.Male, 30);
        // Clears the logout flag so the stored login counts as the current session.
        ProfileStore.getInstance().setLogout(false);
        return detail;
    }

    /** Makes a server call and waits for its answer: the data, or null when the call failed. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<Callback<T>> request) throws Exception {
        // A private marker object tells a failure apart from a success, because null already means
        // that no answer has come yet.
        final Object failed = new Object();
        final AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.set(data);
            }

            @Override
            public void onFailure(Request request, Response response, Exception ex) {
                answer.set(failed);
            }
        });
        // answer stays null until one of the two callbacks runs.
        TestApp.waitFor(() -> answer.get() != null);
        return answer.get() == failed ? null : (T) answer.get();
    }

    /** The main tabs as the launcher opens them after login, on the me tab; its settings row clicked. */
    private static SettingsDetailActivity openSettings() {
        // a device has been up longer than the double-tap window of the tabs (the test clock starts at 100 ms)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // setup() runs the activity through create, start and resume, so the tabs are on screen
        // before the tap.
        BottomTabActivity tabs = Robolectric.buildActivity(BottomTabActivity.class).setup().get();
        // The fourth bottom button is the me tab, which holds the settings row.
        TestApp.tap(tabs.findViewById(R.id.f_bottom_select_4));
        return (SettingsDetailActivity) open(tabs, R.id.f_fragment_me_settings, SettingsDetailActivity.class);
    }

    /** Clicks the view and builds the screen the click starts. */
    private static Activity open(Activity from, int viewId, Class<? extends Activity> expected) {
        TestApp.tap(from.findViewById(viewId));
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each click's
        // intent is read once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The screen is built with the exact intent the app started, so its extras reach the new
        // activity.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static boolean isBlocked(long userId) {
        // A user counts as blocked when any block session has that user as its other side; no
        // match means not blocked.
        for (MessageRecord record : MessageManager.getInstance().getBlockSessions()) {
            if (record.OtherSideUserId == userId) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view also finds views that sit outside the content layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
