package social.dtftonight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import social.dtftonight.cecommon.customview.SelectInputView;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.EditProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /** Me tab → edit profile: a field picked from its list is saved (SetProfile) and reads back from ViewProfile. */
    @Test
    public void editProfileSavesTheChangedField() throws Exception {
        UserProfile me = registerAndLogin();
        Activity edit = openEditProfile();

        SelectInputView income = (SelectInputView) edit.findViewById(R.id.f_include_intercept_select_income);
        String picked = pickInDialog(income, 2);
        clickSave(edit);
        TestApp.waitFor(edit::isFinishing);

        UserProfile back = viewProfile(me.Id);
        assertEquals(picked, back.Income);
        assertEquals(picked, ProfileStore.getInstance().getProfile().Income);
    }

    /** Saving with nothing changed says so and closes the screen. */
    @Test
    public void savingNothingChangedSaysSoAndCloses() throws Exception {
        registerAndLogin();
        Activity edit = openEditProfile();
        clickSave(edit);
        assertTrue(edit.isFinishing());
        assertEquals(edit.getString(R.string.profile_not_changed), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private static Activity openEditProfile() {
        BottomTabActivity main = Robolectric.buildActivity(BottomTabActivity.class).setup().get();
        main.findViewById(R.id.f_bottom_select_4).performClick();
        main.findViewById(R.id.f_fragment_me_edit_profile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    private static void clickSave(Activity edit) {
        ((TitleBarView) edit.findViewById(R.id.title_bar_view)).getRightAreaView().performClick();
    }

    /** Clicks a list-choice view and picks the item at index in the dialog it opens; returns the picked text. */
    private static String pickInDialog(View view, int index) {
        view.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        shadowOf(list).populateItems();
        String text = String.valueOf(list.getAdapter().getItem(index));
        shadowOf(list).performItemClick(index);
        return text;
    }

    /** Registers a new user and logs in as them, stored as the app stores it. */
    private static UserProfile registerAndLogin() throws Exception {
        AtomicReference<AccountDetail> detail = new AtomicReference<>();
        UserApi.register(CoreEnums.Gender.Male, 25, 0f, 0f, callback(detail), null);
        TestApp.waitFor(() -> detail.get() != null);
        AtomicReference<AccountInfo> info = new AtomicReference<>();
        UserApi.login(detail.get().id, detail.get().password, callback(info), null);
        TestApp.waitFor(() -> info.get() != null);
        ProfileStore.getInstance().setUserId(detail.get().id);
        ProfileStore.getInstance().setPassword(detail.get().password);
        ProfileStore.getInstance().setProfile(info.get().Member);
        ProfileStore.getInstance().setAreaInfos(info.get().Area);
        return info.get().Member;
    }

    private static UserProfile viewProfile(long userId) throws Exception {
        AtomicReference<UserProfile> profile = new AtomicReference<>();
        UserApi.getUserFile(userId, callback(profile), null);
        TestApp.waitFor(() -> profile.get() != null);
        return profile.get();
    }

    private static <T> Callback<T> callback(AtomicReference<T> result) {
        return new Callback<T>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                throw new AssertionError("server call failed", e);
            }

            @Override
            public void onSuccess(T value) {
                result.set(value);
            }
        };
    }
}
