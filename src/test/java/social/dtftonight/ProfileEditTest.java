/*
 * Robolectric tests for the profile-editing screens against a live test server: the edit screen's
 * fields, description, labels, voice intro and partner conditions, plus the onboarding editor, the
 * full editor, the me tab's prompts and the completeness rate. A typical test registers and logs
 * in a fresh user with registerAndLogin, which fills ProfileStore the way the app does. It opens a
 * screen through the bottom tabs or builds it directly, edits through taps and dialogs, saves, and
 * then reads the profile back with viewProfile. Asynchronous server calls report through callback
 * into an AtomicReference that TestApp.waitFor polls, and screens started for a result get their
 * result handed back with receiveResult. TestApp.offline wraps the steps that must see a network
 * failure.
 */
package social.dtftonight;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import social.dtftonight.cecommon.customview.DatePickerEditText;
import social.dtftonight.cecommon.customview.SelectInputView;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.profile.LabelPickerActivity;
import social.dtftonight.cecommon.ui.activity.profile.RecordingActivity;
import social.dtftonight.cecommon.customview.flowlayout.FlowTagLayout;
import social.dtftonight.cecommon.ui.base.BatchSayHiActivity;
import social.dtftonight.cecommon.ui.base.EditProfileActivity2;
import social.dtftonight.cecommon.ui.base.LabelSelectActivity;
import social.dtftonight.cecommon.ui.base.PhotoResultActivity;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.DescriptionInputActivity;
import social.dtftonight.co.activity.EditProfileActivity;
import social.dtftonight.co.intercept.ProfileInterceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * Only the app is started here; each test registers the users it needs.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /** Me tab → edit profile: a field picked from its list is sent (SetProfile) and reads back from ViewProfile. */
    @Test
    public void editProfileSavesTheChangedField() throws Exception {
        UserProfile me = registerAndLogin();
        Activity edit = openEditProfile();

        SelectInputView income = (SelectInputView) edit.findViewById(R.id.f_include_intercept_select_income);
        // Index 2 of the income list is expected to read "$50,000 - $75,000"; the same index is
        // used to look up the value that the server should hold.
        assertEquals("$50,000 - $75,000", pickInDialog(income, 2));
        DatePickerEditText birthday = (DatePickerEditText) edit.findViewById(R.id.f_include_intercept_input_birthday);
        // Focusing the birthday field opens its date dialog, which is then read as the latest
        // dialog.
        birthday.requestFocus();
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so MAY is 4 and the field shows 1990-05-17.
        dates.getDatePicker().updateDate(1990, Calendar.MAY, 17);
        TestApp.tap(dates.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-05-17", birthday.getText().toString());
        clickSave(edit);
        TestApp.waitFor(edit::isFinishing);

        UserProfile back = viewProfile(me.Id);
        assertEquals(ProfileOptions.getIncomeOptions().get(2).value, back.Income);
        assertEquals("1990-05-17", DateUtils.formatDate(back.Birthday));
        assertEquals(me.Name, back.Name);
        // The saved income must also have reached the cached profile in ProfileStore, not just the
        // server.
        assertEquals(back.Income, ProfileStore.getInstance().getProfile().Income);
    }

    /** The screen recreated (a rotation): the changed field is still saved from the pages on show. */
    @Test
    public void editProfileRecreatedStillSavesTheChangedField() throws Exception {
        UserProfile me = registerAndLogin();
        ActivityController<EditProfileActivity> screen = editProfileScreen();
        // Recreating the controller rebuilds the screen and its pager fragments before any edit is
        // made, so the save must read from the recreated pages.
        screen.recreate();
        Activity edit = screen.get();
        pickInDialog(edit.findViewById(R.id.f_include_intercept_select_income), 2);
        clickSave(edit);
        TestApp.waitFor(edit::isFinishing);
        assertEquals(ProfileOptions.getIncomeOptions().get(2).value, viewProfile(me.Id).Income);
    }

    /** A save the network fails says so, and the screen stays with the edits. */
    @Test
    public void aSaveThatFailsSaysSoAndStays() throws Exception {
        registerAndLogin();
        Activity edit = openEditProfile();
        pickInDialog(edit.findViewById(R.id.f_include_intercept_select_income), 2);
        TestApp.offline(() -> {
            clickSave(edit);
            // The toast is awaited inside the offline block so the failure comes from this save.
            TestApp.waitFor(() -> edit.getString(R.string.profile_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(edit.isFinishing());
    }

    /** Saving with nothing changed says so and closes the screen. */
    @Test
    public void savingNothingChangedSaysSoAndCloses() throws Exception {
        registerAndLogin();
        Activity edit = openEditProfile();
        clickSave(edit);
        // Checked without waiting: with no change, the screen closes during the click itself.
        assertTrue(edit.isFinishing());
        assertEquals(edit.getString(R.string.profile_not_changed), ShadowToast.getTextOfLatestToast());
    }

    /** The description screen refuses an empty text and saves a written one (SetProfile description). */
    @Test
    public void descriptionIsSavedAndAnEmptyOneRefused() throws Exception {
        UserProfile me = registerAndLogin();
        Activity edit = openEditProfile();
        TestApp.tap(edit.findViewById(R.id.f_fragment_edit_personal_input_introduction_button));
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        Activity input = Robolectric.buildActivity(DescriptionInputActivity.class, started.intent).setup().get();

        // Confirming with the text still empty must show a toast and leave the screen open.
        TestApp.tap(input.findViewById(R.id.f_include_intercept_introduction_confirm_button));
        assertEquals(input.getString(R.string.bnhouwfxrvuh), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        ((EditText) input.findViewById(R.id.f_include_intercept_introduction_edit_text)).setText("Loves the sea");
        TestApp.tap(input.findViewById(R.id.f_include_intercept_introduction_confirm_button));
        TestApp.waitFor(input::isFinishing);
        // The description is on the server before the result reaches the edit screen, so the input
        // screen saves it itself.
        assertEquals("Loves the sea", viewProfile(me.Id).Description);

        // The result is handed back by hand; the edit screen then shows the returned text on its
        // button.
        shadowOf(edit).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("Loves the sea", text(edit, R.id.f_fragment_edit_personal_input_introduction_button));
    }

    /** Labels: up to 6 are picked, the 7th refused; the picked ones are sent (SetProfile labels) and shown. */
    @Test
    public void labelsPickedUpToSixAreSaved() throws Exception {
        UserProfile me = registerAndLogin();
        Activity edit = openEditProfile();
        TestApp.tap(edit.findViewById(R.id.f_include_intercept_select_label_area));
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(LabelPickerActivity.class, started.intent).setup().get();

        GridView character = (GridView) picker.findViewById(R.id.f_include_intercept_label_character_list);
        for (int i = 0; i < 7; i++) {
            // Seven clicks; the seventh is refused with the toast checked next, so six stay
            // picked.
            clickItem(character, i);
        }
        assertEquals(picker.getString(R.string.nshyniokzwnp), ShadowToast.getTextOfLatestToast());
        TestApp.tap(picker.findViewById(R.id.f_include_intercept_label_confirm_button));
        assertTrue(picker.isFinishing());

        shadowOf(edit).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        List<String> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The labels expected are the first six items of the character grid, in grid order,
            // since the comparison below is an ordered list equality.
            six.add(String.valueOf(character.getAdapter().getItem(i)));
        }
        // viewProfileQuietly is used in the wait condition because viewProfile declares a checked
        // exception.
        TestApp.waitFor(() -> viewProfileQuietly(me.Id).Labels.length > 0);
        assertEquals(six, Arrays.asList(viewProfile(me.Id).Labels));
        GridView shown = (GridView) edit.findViewById(R.id.f_include_intercept_select_label_list);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(6, shown.getAdapter().getCount());
    }

    /** Labels the network fails to save: the screen says so. */
    @Test
    public void labelsThatFailToSaveAreReported() throws Exception {
        registerAndLogin();
        Activity edit = openEditProfile();
        TestApp.tap(edit.findViewById(R.id.f_include_intercept_select_label_area));
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(LabelPickerActivity.class, started.intent).setup().get();
        clickItem((GridView) picker.findViewById(R.id.f_include_intercept_label_character_list), 0);
        TestApp.tap(picker.findViewById(R.id.f_include_intercept_label_confirm_button));
        TestApp.offline(() -> {
            // Delivering the picker's result is what triggers the label save, so it runs inside
            // the offline block.
            shadowOf(edit).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            TestApp.waitFor(() -> edit.getString(R.string.profile_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /** Voice intro: recorded, played back, confirmed, then uploaded as the profile's recording. */
    @Test
    public void voiceIntroIsRecordedPlayedAndUploaded() throws Exception {
        UserProfile me = registerAndLogin();
        Activity edit = openEditProfile();
        TestApp.tap(edit.findViewById(R.id.f_fragment_edit_personal_profile_to_recording_area));
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        // The edit screen marks the recording request as coming from the profile.
        assertTrue(started.intent.getBooleanExtra(RecordingActivity.EXTRA_FROM_PROFILE, false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // External storage is mounted and recording is granted before the screen is built, so it
        // is set up to record rather than refuse.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity recording = Robolectric.buildActivity(RecordingActivity.class, started.intent).setup().get();

        // press and hold for a second; the recorder writes no file here, so the test puts one where it writes
        View press = recording.findViewById(R.id.f_recording_press_to_recording);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        File file = new File(recording.getCacheDir(), "introduction");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        Thread.sleep(1100);   // the screen times the recording by the wall clock, its display by the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Just over a second of recording shows as one whole second, "1'".
        assertEquals("1'", text(recording, R.id.f_activity_recording_audio_duration_text_area));
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, recording.findViewById(R.id.f_activity_recording_play_pause_layout).getVisibility());
        assertEquals("1'", text(recording, R.id.f_recording_audio_duration));

        // ShadowMediaPlayer needs media info for a data source before it can play it; this one
        // lasts 3000 ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestApp.tap(recording.findViewById(R.id.f_recording_play_pause));
        TestApp.waitFor(() -> playing(recording));
        // Drawing the whole window runs the screen's draw code while it is playing.
        recording.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));   // as the screen shows

        TestApp.tap(recording.findViewById(R.id.f_recording_confirm_button));
        assertEquals(file.getPath(), shadowOf(recording).getResultIntent().getStringExtra(RecordingActivity.EXTRA_RECORDING_PATH));
        shadowOf(edit).receiveResult(started.intent, shadowOf(recording).getResultCode(), shadowOf(recording).getResultIntent());
        TestApp.waitFor(() -> !viewProfileQuietly(me.Id).Recording.isEmpty());
        // The recording icon appears only after the upload has reached the server and the screen
        // has updated.
        TestApp.waitFor(() -> edit.findViewById(R.id.f_fragment_edit_personal_profile_to_recording_icon).getVisibility() == View.VISIBLE);
    }

    /** Partner conditions: a row picked on the second tab is kept in ProfileStore and shown the next time. */
    @Test
    public void partnerConditionsAreKept() throws Exception {
        registerAndLogin();
        Activity edit = openEditProfile();
        ViewPager pager = (ViewPager) edit.findViewById(R.id.f_activity_edit_profile_pagers);
        // The second page holds the partner conditions; idling builds its rows.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = (LinearLayout) edit.findViewById(R.id.f_fragment_choose_lover_condition_lines_layout);
        SelectInputView income = conditionRow(rows, edit.getString(R.string.dcwlxukrtbjj));
        String picked = pickInDialog(income, 4);
        clickSave(edit);

        // The condition is kept under the row's server parameter name.
        assertEquals(picked, ProfileStore.getInstance().getLoverConditions().get(income.getServerParamName()));
        // A second edit screen is opened to show that the picked value comes back from
        // ProfileStore.
        Activity again = openEditProfile();
        LinearLayout rowsAgain = (LinearLayout) again.findViewById(R.id.f_fragment_choose_lover_condition_lines_layout);
        assertEquals(picked, conditionRow(rowsAgain, again.getString(R.string.dcwlxukrtbjj)).getText().toString());
    }

    /** Batch say-hi (nothing in the app opens it, so built directly), then the onboarding editor it opens saves an avatar and a basic item. */
    @Test
    public void batchSayHiThenTheOnboardingEditorSavesAvatarAndBasics() throws Exception {
        // The first user exists only so that the batch screen has someone to list; the second call
        // replaces them as the logged-in user.
        registerAndLogin();   // someone to greet
        UserProfile me = registerAndLogin();
        Activity batch = Robolectric.buildActivity(BatchSayHiActivity.class).setup().get();
        GridView users = (GridView) batch.findViewById(R.id.batch_sayhi_act_grid_view);
        TestApp.waitFor(() -> users.getAdapter().getCount() > 0);
        TestApp.tap(batch.findViewById(R.id.batch_sayhi_act_sayhi_button));
        assertTrue(batch.isFinishing());
        Intent onboardingIntent = shadowOf(batch).getNextStartedActivity();
        // Fully qualified because the imported EditProfileActivity is the other screen of that
        // name.
        Activity onboarding = Robolectric.buildActivity(social.dtftonight.cecommon.ui.base.EditProfileActivity.class, onboardingIntent).setup().get();

        TestApp.tap(onboarding.findViewById(R.id.fix_profile_act_select_head));
        ShadowActivity.IntentForResult pick = shadowOf(onboarding).getNextStartedActivityForResult();
        assertEquals(PhotoResultActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(onboarding.getCacheDir(), "me.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        // The picker's result is faked: the screen gets RESULT_OK and the path of a small file
        // written to its cache.
        shadowOf(onboarding).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PhotoResultActivity.EXTRA_SELECTED_PATH, photo.getPath()));
        LinearLayout lines = (LinearLayout) onboarding.findViewById(R.id.fix_profile_line_data_layout);
        // The lines alternate row and spacer, so name is 0, birthday 2 and area 4; item 1 of the
        // area list is expected to be "New York".
        assertEquals("New York", pickInDialog(lines.getChildAt(4), 1));   // name, birthday, area, height (each and a spacer)
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();   // the session has ended: saving fails
        TestApp.tap(onboarding.findViewById(R.id.fix_profile_act_save_btn));
        TestApp.waitFor(() -> onboarding.getString(R.string.ce_request_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(onboarding.isFinishing());
        // Logging in again as the same user restores the session, and the same screen's edits are
        // saved on the second try.
        login(me.Id);   // and once logged in again, the same edits are saved
        TestApp.tap(onboarding.findViewById(R.id.fix_profile_act_save_btn));
        TestApp.waitFor(onboarding::isFinishing);

        UserProfile back = viewProfile(me.Id);
        assertFalse(back.IconUrl.isEmpty());
        assertEquals("New York", back.Area);
        // After the onboarding save, a fresh login reports that the batch-hi prompt is no longer
        // to be shown.
        assertFalse(login(me.Id).Member.ShowBatchHiAlert);
    }

    /** The full editor (nothing in the app opens it, so built directly): a line picked is saved; its tag line's picker keeps to 6 tags and saves them. */
    @Test
    public void fullEditorSavesALineAndItsTagPickerKeepsToSix() throws Exception {
        UserProfile me = registerAndLogin();
        Activity editor = Robolectric.buildActivity(EditProfileActivity2.class).setup().get();
        LinearLayout lines = (LinearLayout) editor.findViewById(R.id.edit_profile_act_content_layout);
        // name, description, birthday, area, height, weight, income, education, work, tags: each and a spacer
        assertEquals("$50,000 - $75,000", pickInDialog(lines.getChildAt(12), 2));

        // By the same count, work is child 16 and the tags line is 18.
        TestApp.tap(lines.getChildAt(18));
        // The tag picker is started with a plain startActivity and saves the tags to the server
        // itself.
        Intent tagsIntent = shadowOf(editor).getNextStartedActivity();
        Activity tags = Robolectric.buildActivity(LabelSelectActivity.class, tagsIntent).setup().get();
        FlowTagLayout character = (FlowTagLayout) tags.findViewById(R.id.labels_character_layout);
        for (int i = 0; i < 7; i++) {
            TestApp.tap(character.getChildAt(i));
        }
        // Seven taps leave six selected, and the tip for the limit is shown.
        assertEquals(6, character.getSelectedList().size());
        assertEquals(View.VISIBLE, tags.findViewById(R.id.label_select_act_max_select_tip_view).getVisibility());
        TestApp.tap(((TitleBarView) tags.findViewById(R.id.title_bar_view)).getRightAreaView());
        TestApp.waitFor(tags::isFinishing);
        assertEquals(6, viewProfile(me.Id).Labels.length);

        TestApp.tap(((TitleBarView) editor.findViewById(R.id.edit_profile_act_title_bar_view)).getRightAreaView());
        TestApp.waitFor(editor::isFinishing);
        assertEquals(ProfileOptions.getIncomeOptions().get(2).value, viewProfile(me.Id).Income);
    }

    /** The me tab prompts a new user to complete the profile: a prompt's choice is saved, a skip goes on to the next. */
    @Test
    public void meTabPromptsForTheMissingProfileItems() throws Exception {
        UserProfile me = registerAndLogin();
        // A new user has income, height and education unset, so the me tab prompts for each in
        // turn.
        BottomTabActivity main = openMain(new Intent(RuntimeEnvironment.getApplication(), BottomTabActivity.class));
        TestApp.tap(main.findViewById(R.id.f_bottom_select_4));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog income = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker incomes = (NumberPicker) income.findViewById(R.id.f_include_intercept_select_wheel_view);
        // The wheel value 4 is expected to save as the string profile_income_5.
        incomes.setValue(4);
        TestApp.tap(income.findViewById(R.id.f_include_intercept_select_weight_confirm_button));
        assertFalse(income.isShowing());

        AlertDialog height = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(height.isShowing());
        // The height wheel's entry at index 21 is expected to read 5'9".
        assertEquals("5'9\"", ((NumberPicker) height.findViewById(R.id.f_include_intercept_select_wheel_view)).getDisplayedValues()[21]);
        TestApp.tap(height.findViewById(R.id.f_include_intercept_profile_skip_button));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());   // education next

        TestApp.waitFor(() -> !viewProfileQuietly(me.Id).Income.isEmpty());
        assertEquals(main.getString(R.string.profile_income_5), viewProfile(me.Id).Income);
        // The saved prompt answer also sets ProfileStore's modify-profile flag.
        assertTrue(ProfileStore.getInstance().isModifyProfile());
    }

    /** The completeness rate counts a birthday, a height and a weight only when they are set. */
    @Test
    public void profileRateCountsOnlyTheItemsSet() throws Exception {
        UserProfile me = registerAndLogin();
        // The flag is set before calculateProfileRate runs, and the birthday and weight are
        // cleared to get a baseline.
        ProfileStore.getInstance().setModifyProfile(true);
        me.Birthday = null;
        me.Weight = 0;
        ProfileStore.getInstance().setProfile(me);
        int unset = ProfileInterceptor.getInstance().calculateProfileRate();
        // The same profile object given to setProfile is changed without setting it again, and
        // setting the birthday and weight is expected to add 10 to the rate.
        me.Birthday = new Date();
        me.Weight = 70;
        assertEquals(unset + 10, ProfileInterceptor.getInstance().calculateProfileRate());
    }

    // ---------------------------------------------------------------- helpers

    private static Activity openEditProfile() {
        return editProfileScreen().get();
    }

    /**
     * Returns the controller rather than the screen so that the recreate test can rebuild it.
     */
    private static ActivityController<EditProfileActivity> editProfileScreen() {
        BottomTabActivity main = openMain(new Intent(RuntimeEnvironment.getApplication(), BottomTabActivity.class));
        TestApp.tap(main.findViewById(R.id.f_bottom_select_4));
        TestApp.tap(main.findViewById(R.id.f_fragment_me_edit_profile));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup();
    }

    private static BottomTabActivity openMain(Intent intent) {
        // Moves the clock one second past the current uptime, so each call moves it forward again
        // and every opening of the main screen clears the tab bar's double-tap window.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000); // a device has been up a while (the tab bar's double tap)
        return Robolectric.buildActivity(BottomTabActivity.class, intent).setup().get();
    }

    private static void clickSave(Activity edit) {
        // Each editor has a title bar with the id title_bar_view; its right area is the save
        // button.
        TestApp.tap(((TitleBarView) edit.findViewById(R.id.title_bar_view)).getRightAreaView());
    }

    /** Clicks a list-choice view and picks the item at index in the dialog it opens; returns the picked text. */
    private static String pickInDialog(View view, int index) {
        TestApp.tap(view);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Robolectric doesn't lay out the dialog's list; populateItems makes its item views so
        // that an item click can be performed.
        shadowOf(list).populateItems();
        // The text is read before the click, which may dismiss the dialog.
        String text = String.valueOf(list.getAdapter().getItem(index));
        shadowOf(list).performItemClick(index);
        return text;
    }

    /** The choice view of the condition row titled title. */
    private static SelectInputView conditionRow(LinearLayout rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView titleView = (TextView) row.findViewById(R.id.f_edit_profile_left_text_title);
            // contentEquals compares the title with the view's CharSequence text without needing
            // it to be a String; rows without a title view are skipped.
            if (titleView != null && title.contentEquals(titleView.getText())) {
                // The choice view is the first child of the row's right area.
                return (SelectInputView) ((ViewGroup) row.findViewById(R.id.f_activity_profile_line_right)).getChildAt(0);
            }
        }
        // A title with no matching row fails the test here rather than with a null later.
        throw new AssertionError("no row " + title);
    }

    private static boolean playing(Activity recording) {
        try {
            // The player is read from the screen's private field by reflection; a missing field
            // fails the test as an AssertionError.
            java.lang.reflect.Field f = RecordingActivity.class.getDeclaredField("mediaPlayer");
            f.setAccessible(true);
            MediaPlayer player = (MediaPlayer) f.get(recording);
            // No player yet counts as not playing.
            return player != null && player.isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the grid item at position as a finger would (its view from the adapter when not laid out). */
    private static void clickItem(GridView grid, int position) {
        // Child views are numbered from the first visible position: with the first visible at 0,
        // position 3 is child 3; a position not laid out gives null.
        View view = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (view == null) {
            // When no child exists, a view is made from the adapter so the click still has a view
            // to pass.
            view = grid.getAdapter().getView(position, null, grid);
        }
        grid.performItemClick(view, position, grid.getAdapter().getItemId(position));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static UserProfile viewProfileQuietly(long userId) {
        try {
            return viewProfile(userId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user and logs in as them, stored as the app stores it. */
    private static UserProfile registerAndLogin() throws Exception {
        AtomicReference<AccountDetail> detail = new AtomicReference<>();
        // Registration and login report through callbacks, so each result is awaited before it is
        // used; register returns the generated id and password that login needs.
        UserApi.register(CoreEnums.Gender.Male, 25, 0f, 0f, callback(detail), null);
        TestApp.waitFor(() -> detail.get() != null);
        AtomicReference<AccountInfo> info = new AtomicReference<>();
        UserApi.login(detail.get().id, detail.get().password, callback(info), null);
        TestApp.waitFor(() -> info.get() != null);
        // Filling ProfileStore as the app does lets screens built afterwards see a logged-in user
        // with this profile and area list.
        ProfileStore.getInstance().setUserId(detail.get().id);
        ProfileStore.getInstance().setPassword(detail.get().password);
        ProfileStore.getInstance().setProfile(info.get().Member);
        ProfileStore.getInstance().setAreaInfos(info.get().Area);
        return info.get().Member;
    }

    private static AccountInfo login(long userId) throws Exception {
        AtomicReference<AccountInfo> info = new AtomicReference<>();
        // Uses the password in ProfileStore, so it logs in only the user registered last.
        UserApi.login(userId, ProfileStore.getInstance().getPassword(), callback(info), null);
        TestApp.waitFor(() -> info.get() != null);
        return info.get();
    }

    private static UserProfile viewProfile(long userId) throws Exception {
        AtomicReference<UserProfile> profile = new AtomicReference<>();
        UserApi.getUserFile(userId, callback(profile), null);
        TestApp.waitFor(() -> profile.get() != null);
        return profile.get();
    }

    /**
     * Adapts a server callback to a reference that waitFor can poll: success stores the value, and
     * any failure throws an AssertionError carrying the cause. A success with a null value leaves
     * the reference unset, so a wait on it does not end.
     */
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
