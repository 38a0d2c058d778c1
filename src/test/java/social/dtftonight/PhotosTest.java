/*
 * Robolectric tests that drive the app's photo screens end to end against a live test server:
 * changing the avatar from the me tab, adding and deleting private photos, and writing, listing
 * and deleting body-show posts. Each test builds one screen at a time and reads the intent it
 * started for a result. It builds the started screen from that intent, acts on it, and hands its
 * result back with returnResult, so screens chain as they would on a device. Results are checked
 * both in the views and by reading the server back through TestApp.call.
 */
package social.dtftonight;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.BodyShowApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.photo.BasePhotoPickerActivity;
import social.dtftonight.cecommon.ui.activity.photo.PhotoPathReturnActivity;
import social.dtftonight.cecommon.ui.activity.photo.PhotoPreviewActivity;
import social.dtftonight.cecommon.ui.activity.photo.PrivatePhotoUploadActivity;
import social.dtftonight.cecommon.ui.activity.profile.BigHeadIconActivity;
import social.dtftonight.cecommon.ui.activity.profile.HeadPhotoPickActivity;
import social.dtftonight.cecommon.ui.activity.profile.RecordingActivity;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.ProfileActivity;
import social.dtftonight.co.activity.ProfileHeaderActivity;
import social.dtftonight.co.activity.ProfileItemActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * Each test runs as a freshly registered 28-year-old male with one 64×48 picture on storage,
     * and with storage read and write already granted, so the pickers skip their permission
     * prompts.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.start();
        TestApp.registerAndLogIn(CoreEnums.Gender.Male, 28);
        TestApp.placePicture("beach.png", 64, 48);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theMeTabShowsMyAvatarWhoseBigViewPicksCropsAndSavesANewOne() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));   // past the tabs' double-tap window
        ActivityController<BottomTabActivity> main = Robolectric.buildActivity(BottomTabActivity.class).setup();
        TestApp.tap(main.get().findViewById(R.id.f_bottom_select_4));
        ImageView avatar = (ImageView) main.get().findViewById(R.id.f_fragment_me_head_icon);
        for (int round = 0; round < 2; round++) {
            String before = ProfileStore.getInstance().getProfile().IconUrl;
            TestApp.tap(avatar);
            // Tapping the avatar starts the big-icon screen with a plain startActivity, so it is
            // read with getNextStartedActivity rather than the for-result variant.
            Intent bigIntent = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(before, bigIntent.getStringExtra(BigHeadIconActivity.EXTRA_HEAD_ICON_URL));
            BigHeadIconActivity bigHead = Robolectric.buildActivity(BigHeadIconActivity.class, bigIntent).setup().get();
            if (before != null) {   // a user with an avatar sees it big; the title bar's button changes it
                assertEquals(before, bigIntent.getStringExtra(BigHeadIconActivity.EXTRA_BIG_ICON_URL));
                TestApp.tap(((TitleBarView) bigHead.findViewById(R.id.ce_view_big_head_title_bar)).getRightAreaView());
            }
            // With an icon, the title bar's button starts the picker; with none, the big screen
            // has already started it on setup, so either way the next for-result start is the
            // picker.
            Intent pickIntent = shadowOf(bigHead).getNextStartedActivityForResult().intent;
            assertEquals(HeadPhotoPickActivity.class.getName(), pickIntent.getComponent().getClassName());
            HeadPhotoPickActivity picker = Robolectric.buildActivity(HeadPhotoPickActivity.class, pickIntent).setup().get();
            TestApp.pickFirstPicture(picker);
            returnResult(picker, bigHead, pickIntent);

            // The big screen finishes only after the cropped upload and the profile update
            // complete, so the server is read only once it has finished.
            TestApp.waitFor(bigHead::isFinishing);
            String saved = viewMyProfile().IconUrl;
            // A new upload must land under the server's object store and give a different URL;
            // passing the URL as the message shows it when the assertion fails.
            assertTrue(saved, saved.contains("/objects/") && !saved.equals(before));
            // Pausing and resuming the tab screen stands in for coming back to it, which is when
            // the avatar reloads.
            main.pause().resume();   // back on the me tab
            // The wait covers both the image view and the loader's memory cache, because the
            // bitmap arrives asynchronously; the next line then checks that the view shows exactly
            // the cached bitmap instance, not just any bitmap.
            TestApp.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && !MemoryCacheUtils.findCachedBitmapsForImageUri(
                    saved, ImageLoader.getInstance().getMemoryCache()).isEmpty());
            assertEquals(MemoryCacheUtils.findCachedBitmapsForImageUri(saved, ImageLoader.getInstance().getMemoryCache()).get(0),
                    ((BitmapDrawable) avatar.getDrawable()).getBitmap());
        }
    }

    @Test
    public void myPrivatePhotosAreListedAddedAndDeletedWithALongPress() throws Exception {
        // Two more pictures make three on storage, giving the preview pager enough pages for the
        // swipe in previewAndCropFirstPicture.
        TestApp.placePicture("pier.png", 64, 48);
        TestApp.placePicture("park.png", 64, 48);
        ProfileHeaderActivity photos = Robolectric.buildActivity(ProfileHeaderActivity.class).setup().get();
        GridView grid = (GridView) photos.findViewById(R.id.f_activity_private_photo_list);
        TitleBarView titleBar = (TitleBarView) photos.findViewById(R.id.f_activity_private_title_bar);
        TestApp.tap(titleBar.getRightAreaView());
        Intent uploadIntent = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(PrivatePhotoUploadActivity.class.getName(), uploadIntent.getComponent().getClassName());
        PrivatePhotoUploadActivity upload = Robolectric.buildActivity(PrivatePhotoUploadActivity.class, uploadIntent).setup().get();
        previewAndCropFirstPicture(upload);
        returnResult(upload, photos, uploadIntent);
        Thread.sleep(1000);   // the list is in on OkHttp's thread; the grid's data changes only on the main thread
        // Right after the sleep the grid must still be empty: the response has arrived off the
        // main thread, and the adapter changes only when the main looper runs.
        assertEquals(0, grid.getAdapter().getCount());
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(1, viewMyProfile().PrivatePhotos.size());

        // Idling lays out the grid so that its first child exists before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        View photo = grid.getChildAt(0).findViewById(R.id.f_inflater_my_body_show_photo);
        // Down at (1,1) at time 0 and up at time 1000 with a one-second idle in between, so the
        // long-press timeout fires before the finger lifts.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // held: a long press
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the long press opens no photo", shadowOf(photos).getNextStartedActivityForResult());
        // The long press opens a confirmation dialog; its positive button deletes the photo.
        TestApp.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 0);
        assertEquals(0, viewMyProfile().PrivatePhotos.size());
    }

    @Test
    public void myBodyShowIsWrittenWithTextPhotoAndVoiceListedAndDeleted() throws Exception {
        // Recording is granted here only, since setUp grants just the storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ProfileActivity myPosts = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ListView list = (ListView) myPosts.findViewById(R.id.ce_activity_my_body_show_list);
        TitleBarView titleBar = (TitleBarView) myPosts.findViewById(R.id.ce_activity_my_body_show_title_bar);
        TestApp.tap(titleBar.getRightAreaView());
        Intent editIntent = shadowOf(myPosts).getNextStartedActivityForResult().intent;

        ProfileItemActivity edit = Robolectric.buildActivity(ProfileItemActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.f_activity_edit_body_show_text)).setText("Sunset at the pier");
        TestApp.tap(edit.findViewById(R.id.f_activity_edit_body_show_selected_photo_button));
        Intent pickIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        PhotoPathReturnActivity picker = Robolectric.buildActivity(PhotoPathReturnActivity.class, pickIntent).setup().get();
        TestApp.pickFirstPicture(picker);
        returnResult(picker, edit, pickIntent);
        // The photo area becomes visible only once the picked path has been delivered back to the
        // editor.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.f_activity_edit_body_show_photo_area).getVisibility());

        TestApp.tap(edit.findViewById(R.id.f_activity_edit_body_show_recording_button));
        Intent recordIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        RecordingActivity recording = Robolectric.buildActivity(RecordingActivity.class, recordIntent).setup().get();
        recordVoiceClip(recording);
        returnResult(recording, edit, recordIntent);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.f_activity_edit_body_show_recording_area).getVisibility());

        TestApp.tap(((TitleBarView) edit.findViewById(R.id.f_activity_edit_body_show_title_bar)).getRightAreaView());
        returnResult(edit, myPosts, editIntent);
        // The list's adapter is absent until the first fetch returns, so the wait checks for null
        // before counting.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        BodyShowPost post = (BodyShowPost) list.getAdapter().getItem(0);
        assertEquals("Sunset at the pier", post.Content);
        assertTrue(post.PhotoUrl, post.PhotoUrl.contains("/objects/"));
        assertTrue(post.RecordingUrl, post.RecordingUrl.contains("/objects/"));

        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(list.getChildAt(0).findViewById(R.id.ce_inflater_my_body_show_delete_button));
        TestApp.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, myBodyShows().size());
    }

    @Test
    public void aRowOfMyBodyShowsFirstUsedForAPostWithOnlyAPhotoShowsTheTextAndVoiceOfTheNext() throws Exception {
        // Two posts are made straight through the API: one with only a photo, and one with text,
        // photo and voice.
        TestApp.<List<BodyShowPost>>call(cb -> BodyShowApi.addBodyShow("", "", "http://localhost/objects/show.jpg", "", cb, null, true));
        TestApp.<List<BodyShowPost>>call(cb -> BodyShowApi.addBodyShow("", "Sunset at the pier", "http://localhost/objects/show.jpg", "http://localhost/objects/voice.amr", cb, null, true));
        ProfileActivity myPosts = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ListView list = (ListView) myPosts.findViewById(R.id.ce_activity_my_body_show_list);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The server's order isn't relied on; the photo-only post is the one with empty content.
        int photoOnly = ((BodyShowPost) list.getAdapter().getItem(0)).Content.isEmpty() ? 0 : 1;
        View row = list.getAdapter().getView(photoOnly, null, list);
        // Binding the full post into the row first built for the photo-only one must make its text
        // and voice areas visible again; the assertSame shows the adapter reused the convert view
        // rather than inflating a new one.
        assertSame(row, list.getAdapter().getView(1 - photoOnly, row, list));   // scrolled: the row is reused
        assertEquals(View.VISIBLE, row.findViewById(R.id.ce_inflater_my_body_show_content).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ce_inflater_my_body_show_recording_player_area).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static UserProfile viewMyProfile() {
        // Reads the profile from the server rather than from ProfileStore, so a passing check
        // means the change was saved.
        return TestApp.call(cb -> UserApi.getUserFile(ProfileStore.getInstance().getUserId(), cb, null));
    }

    private static List<BodyShowPost> myBodyShows() {
        // Asks for the first page of the current user's posts.
        return TestApp.call(cb -> BodyShowApi.fetchList(ProfileStore.getInstance().getUserId(), 1, cb, null));
    }

    /** Long-presses the first picture in the picker's grid to preview the three, swipes, and crops one from the preview. */
    private static void previewAndCropFirstPicture(BasePhotoPickerActivity picker) throws Exception {
        GridView grid = TestApp.findGrid(picker.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // Long-presses the grid's child at index 1; the preview screen opens for a result.
        grid.getChildAt(1).performLongClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, previewIntent).setup().get();
        ViewPager pages = (ViewPager) preview.findViewById(R.id.ce_activity_view_photo_selected_view_pager);
        pages.setCurrentItem(1);   // swiped through the pictures and back
        pages.setCurrentItem(2);
        // The pager keeps the page shown and its neighbour as children, so on the last of three
        // pages there are two.
        assertEquals("the shown page and the one beside it", 2, pages.getChildCount());
        pages.setCurrentItem(1);
        pages.setCurrentItem(0);
        TestApp.tap(((TitleBarView) preview.findViewById(R.id.ce_activity_view_photo_selected_title_bar)).getRightAreaView());
        TestApp.crop(preview);
        // The preview's result, the cropped picture, goes back to the picker, which then finishes
        // with its own result for its caller.
        returnResult(preview, picker, previewIntent);
    }

    /** Holds the record button for a little over a second; the test plays the microphone's part and writes the clip. */
    private static void recordVoiceClip(RecordingActivity recording) throws Exception {
        View press = recording.findViewById(R.id.f_recording_press_to_recording);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The screen times the clip by the wall clock and updates its display through the main
        // looper, so both clocks are moved, for about 1.5 seconds in all.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TestApp.tap(recording.findViewById(R.id.f_recording_confirm_button));
        File clip = new File(shadowOf(recording).getResultIntent().getStringExtra(RecordingActivity.EXTRA_RECORDING_PATH));
        // The recorder writes no audio under Robolectric, so bytes are written at the returned
        // path for the upload to find.
        Files.write(clip.toPath(), "#!AMR\n voice clip".getBytes("US-ASCII"));
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void returnResult(Activity finished, Activity to, Intent started) throws Exception {
        // Waits until the screen has finished, because its result code and intent are final only
        // then.
        TestApp.waitFor(finished::isFinishing);
        // Robolectric matches the started intent to the request code it was started with and calls
        // onActivityResult on the starting screen.
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

}
