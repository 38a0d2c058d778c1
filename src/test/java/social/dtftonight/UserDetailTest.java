/*
 * Robolectric tests of the other-user detail screen and of the two photo viewers, run against the
 * local ApiServer. setUp gives a second user, bob, a profile, labels, a private photo, a recording
 * and two body-show posts, then registers the viewer and runs the launcher through to the main
 * screen. Each test opens bob's detail with openDetail, which fetches his profile from the server
 * and builds the app's own intent for it. Taps go through TestApp, and results are checked on
 * screen or by logging in as the other user and asking the server. The server session belongs to
 * whoever logged in last, so every call(...) acts as that user and tests switch users with logIn
 * before reading.
 */
package social.dtftonight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import serverstandin.ApiServer;
import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.Photo;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.BillingApi;
import social.dtftonight.cecommon.server.BodyShowApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.photo.PhotoDetailActivity;
import social.dtftonight.cecommon.ui.activity.photo.ViewPhotosActivity2;
import social.dtftonight.cecommon.utils.ExtraIntents;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.ProfileHeaderActivity;
import social.dtftonight.co.activity.RouterActivity;
import social.dtftonight.co.activity.UserDetailActivity;
import social.dtftonight.co.activity.VipPurchaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.dtftonight.TestApp.call;
import static social.dtftonight.TestApp.logIn;

/**
 * Each test runs in a simulated Android with a fresh application; the main looper only advances
 * when a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
    /**
     * Used for resource strings, the cache directory that holds upload files, and building
     * intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AccountDetail bob;      // the other user: profile, a private photo, a recording, two body shows
    private AccountDetail me;       // the viewer

    @Before
    public void setUp() throws Exception {
        // Must come first: it resets ProfileStore and the top message queue, so no login or bar
        // item from an earlier test leaks in.
        TestApp.start();
        // While bob's session is current, the calls below update his profile and upload his files.
        bob = registerAndLogin(CoreEnums.Gender.Female, 25);
        call((Callback<UserProfile> cb) -> UserApi.updateProfile("Description", "Loves the sea", cb, null));
        call((Callback<UserProfile> cb) -> UserApi.updateProfile("Province", "California", cb, null));
        call((Callback<UserProfile> cb) -> UserApi.setProfileLabels(Arrays.asList("Funny", "Sporty"), cb, null));
        // file() writes small text files, so the uploads carry placeholder bytes rather than real
        // images or audio.
        call((Callback<UserProfile> cb) -> UploadHelper.uploadObject(file("private.jpg"), CoreEnums.CloudObjectType.PrivatePhoto, cb, null));
        call((Callback<UserProfile> cb) -> UploadHelper.uploadObject(file("intro.amr"), CoreEnums.CloudObjectType.Recording, cb, null));
        // The first post has no recording and the second has one; the detail screen shows the
        // later post first.
        call((Callback<List<BodyShowPost>> cb) -> UploadHelper.uploadBodyShowSimple(file("beach.jpg"), null, "At the beach", cb));
        call((Callback<List<BodyShowPost>> cb) -> UploadHelper.uploadBodyShowSimple(file("park.jpg"), file("park.amr"), "In the park", cb));
        // The viewer registers last, so both the session and ProfileStore are theirs in every test
        // until a test logs in as someone else.
        me = registerAndLogin(CoreEnums.Gender.Male, 30);
        startApp();
    }

    @Test
    public void showsTheOtherUsersProfile() throws Exception {
        UserDetailActivity detail = openDetail(bob.id);

        // The test expects the server to name a registered user "User" followed by their id.
        assertEquals("User" + bob.id, text(detail, R.id.ce_title_bar_center_text));
        assertEquals("25 years old", text(detail, R.id.f_activity_user_detail_age));
        assertEquals("California", text(detail, R.id.f_activity_user_detail_area));
        assertEquals("Loves the sea", text(detail, R.id.f_activity_user_detail_personal_introduction));
        // The two labels set in setUp.
        assertEquals(2, grid(detail, R.id.f_activity_user_detail_my_label).getAdapter().getCount());
        assertEquals(2 + 1, grid(detail, R.id.f_activity_user_detail_photos_list).getAdapter().getCount()); // body shows, private photo
    }

    @Test
    public void photoGridOpensPhotosAndLocksPrivateOnesBehindDiamondVip() throws Exception {
        UserDetailActivity detail = openDetail(bob.id);
        AdapterView<?> photos = grid(detail, R.id.f_activity_user_detail_photos_list);

        // Cell 0 is a body-show post and opens the photo detail; cell 2 is the private photo,
        // which needs diamond VIP and otherwise opens the purchase screen.
        shadowOf(photos).performItemClick(0);
        assertEquals(PhotoDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        shadowOf(photos).performItemClick(2);
        assertEquals(VipPurchaseActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        // The purchase answer is stored directly in ProfileStore, so the screen sees the diamond
        // level without a new login.
        UserProfile diamond = call((Callback<UserProfile.ProfileWithNotice> cb) -> BillingApi.buyProduct("vip2_30d", "GPA.1", "", cb, null));
        ProfileStore.getInstance().setProfile(diamond);
        shadowOf(photos).performItemClick(2);
        Intent opened = nextStarted(detail);
        assertEquals(PhotoDetailActivity.class.getName(), opened.getComponent().getClassName());
        PhotoDetailActivity pager = Robolectric.buildActivity(PhotoDetailActivity.class, opened).setup().get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.f_activity_view_photos_view_pager);
        // With three pages and ViewPager's default of one page kept on each side, page 0 keeps
        // only itself and page 1 as children: 2.
        pages.setCurrentItem(1);   // swiped back from the private photo to the first post
        pages.setCurrentItem(0);
        assertEquals("the shown page and the one beside it", 2, pages.getChildCount());
    }

    @Test
    public void voiceIntroPlaysOrInvitesARecording() throws Exception {
        // Every clip reports a 3000 ms duration and prepares with no delay, so playback can start
        // as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        UserDetailActivity detail = openDetail(bob.id);
        TestApp.tap(detail.findViewById(R.id.f_activity_user_detail_recording_view));
        // The label changes only after the looper has run the work the tap posted, so the test
        // polls instead of checking at once.
        TestApp.waitFor(() -> "Playing…".equals(text(detail, R.id.f_activity_user_detail_recording_text)));

        // Registering carol makes her session current; logIn(me) switches back before her screen
        // is opened.
        AccountDetail carol = registerAndLogin(CoreEnums.Gender.Female, 22);   // no recording
        logIn(me);
        UserDetailActivity carolDetail = openDetail(carol.id);
        TextView recordingText = (TextView) carolDetail.findViewById(R.id.f_activity_user_detail_recording_text);
        // Without a recording, the label shows the invitation text, and a tap sends the invitation
        // instead of playing.
        assertEquals(context.getString(R.string.cwafzzbquovn), recordingText.getText().toString());
        TestApp.tap(recordingText);
        TestApp.waitFor(() -> "Request sent".equals(ShadowToast.getTextOfLatestToast()));

        // The invitation is read back as carol; received() drops visitor and recommendation
        // messages, so opening her profile does not change the count.
        logIn(carol);
        List<DisplayMessage> received = TestApp.received(0);
        assertEquals(1, received.size());
        assertEquals(me.id, received.get(0).UserId);
        assertEquals(CoreEnums.MessageBehaviorType.BeInvitedRecording.val(), received.get(0).BehaviorType);
    }

    /** A voice intro whose view is detached (as a recycled row is) stops, shows it waits and plays again on a tap. */
    @Test
    public void voiceIntroPlaysAgainAfterItsViewIsDetached() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        UserDetailActivity detail = openDetail(bob.id);
        View player = detail.findViewById(R.id.f_activity_user_detail_recording_view);
        // The idle label shown when nothing plays; each detach below must bring it back.
        String listen = context.getString(R.string.qtdjuuicpocg);
        TestApp.tap(player);
        TestApp.waitFor(() -> "Playing…".equals(text(detail, R.id.f_activity_user_detail_recording_text)));
        // Detaching while playing has to stop playback and reset the label.
        detachAndReattach(player);   // while playing
        assertEquals(listen, text(detail, R.id.f_activity_user_detail_recording_text));

        TestApp.tap(player);   // the clip is cached now: its player is made on the main looper's next turn,
        detachAndReattach(player);   // after the view was detached
        assertEquals(listen, text(detail, R.id.f_activity_user_detail_recording_text));
        // A tap after both detaches must play again, so a detach leaves no player or flag that
        // blocks the next start.
        TestApp.tap(player);
        TestApp.waitFor(() -> "Playing…".equals(text(detail, R.id.f_activity_user_detail_recording_text)));
    }

    @Test
    public void saysHiOnce() throws Exception {
        UserDetailActivity detail = openDetail(bob.id);
        // The first tap sends a chat message; the second tap, without waiting, is there to check
        // that no second message follows.
        TestApp.tap(detail.findViewById(R.id.c_bottom_say_hi_button_layout));
        TestApp.waitFor(() -> "Said hi!".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.tap(detail.findViewById(R.id.c_bottom_say_hi_button_layout));

        logIn(bob);
        List<DisplayMessage> received = TestApp.received(0);
        assertEquals(1, received.size());
        assertEquals(me.id, received.get(0).UserId);
        // Exactly one chat message from the viewer, so the repeated tap sent nothing more.
        assertEquals(CoreEnums.MessageBehaviorType.Chat.val(), received.get(0).BehaviorType);
    }

    @Test
    public void reportsAndBlocksTheUser() throws Exception {
        UserDetailActivity detail = openDetail(bob.id);
        // The title bar's right button opens the report/blacklist dialog.
        TestApp.tap(detail.findViewById(R.id.ce_title_bar_right));
        TestApp.tap(detail.findViewById(R.id.ce_dialog_report_and_blacklist_report));
        // Gives the main looper a second of simulated time, so delayed work that shows the reason
        // list can run before the list is looked up.
        idleFor(1000);
        ListView reasons = (ListView) detail.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_list);
        // Position 1 becomes reason 1 in the server's report, checked as "viewer>bob:1" below.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        TestApp.waitFor(() -> reportsOnServer().contains(me.id + ">" + bob.id + ":1"));

        TestApp.tap(detail.findViewById(R.id.ce_title_bar_right));
        TestApp.tap(detail.findViewById(R.id.ce_dialog_report_and_blacklist_blacklist));
        // Blacklisting closes the screen and returns bob's id under EXTRA_ID; the local Block
        // session is then created asynchronously.
        assertTrue(detail.isFinishing());
        assertEquals(bob.id, shadowOf(detail).getResultIntent().getLongExtra(ExtraIntents.EXTRA_ID, 0));
        TestApp.waitFor(() -> MessageManager.getInstance().getSession(CoreEnums.MessageBehaviorType.Block, bob.id) != null);
    }

    @Test
    public void photoDetailSwipesLikesAndDeletesOwnPrivatePhoto() throws Exception {
        UserDetailActivity detail = openDetail(bob.id);
        shadowOf(grid(detail, R.id.f_activity_user_detail_photos_list)).performItemClick(0);
        PhotoDetailActivity photos = Robolectric.buildActivity(PhotoDetailActivity.class, nextStarted(detail)).setup().get();
        // Page 0 is the later post ("In the park"), page 1 the earlier one.
        assertEquals("In the park", text(photos, R.id.f_activity_view_photos_bodyshow_text));
        ((ViewPager) photos.findViewById(R.id.f_activity_view_photos_view_pager)).setCurrentItem(1);
        assertEquals("At the beach", text(photos, R.id.f_activity_view_photos_bodyshow_text));

        TestApp.tap(photos.findViewById(R.id.f_activity_view_photos_bodyshow_love_icon));
        // The count changes on screen at once, while the server's count is polled until the call
        // lands.
        assertEquals("1", text(photos, R.id.f_activity_view_photos_love_count));
        TestApp.waitFor(() -> lovesOnServer(bob.id, "At the beach") == 1);

        // Bob's own private photos show on the profile header screen, and only there is deleting
        // offered.
        logIn(bob);
        ProfileHeaderActivity privatePhotos = Robolectric.buildActivity(ProfileHeaderActivity.class).setup().get();
        AdapterView<?> grid = grid(privatePhotos, R.id.f_activity_private_photo_list);
        // The grid fills from a server call, so it starts empty.
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 1);
        // getView builds a fresh row; tapping its photo starts the photo detail for the private
        // photo.
        TestApp.tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.f_inflater_my_body_show_photo));
        PhotoDetailActivity own = Robolectric.buildActivity(PhotoDetailActivity.class, nextStarted(privatePhotos)).setup().get();
        // On an owner's private photo this icon asks for confirmation, and the dialog's positive
        // button deletes the photo.
        TestApp.tap(own.findViewById(R.id.f_activity_view_photos_say_hi_icon));
        TestApp.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Each round asks the server again, until the delete has reached it.
        TestApp.waitFor(() -> call((Callback<List<Photo>> cb) -> UserApi.getPrivatePhotos(bob.id, 1, cb, null)).isEmpty());
    }

    /** The other photo viewer (nothing in the app opens it, so built from its pending lists): my posts, then my private photo. */
    @Test
    public void photoViewerSwipesAndDeletesTheOwnPrivatePhotoShown() throws Exception {
        // The pending fields are static and read when the activity is created, so they are set
        // before building it and within bob's session.
        logIn(bob);
        ViewPhotosActivity2.pendingPhotos = call((Callback<List<BodyShowPost>> cb) -> BodyShowApi.fetchList(bob.id, 1, cb, null));
        ViewPhotosActivity2.pendingAlbums = call((Callback<List<Photo>> cb) -> UserApi.getPrivatePhotos(bob.id, 1, cb, null));
        ViewPhotosActivity2.pendingStartIndex = 2;   // the private photo after the two posts
        Intent intent = new Intent(context, ViewPhotosActivity2.class).putExtra(ViewPhotosActivity2.EXTRA_USER_ID, bob.id);
        ViewPhotosActivity2 viewer = Robolectric.buildActivity(ViewPhotosActivity2.class, intent).setup().get();
        ViewPager pages = (ViewPager) viewer.findViewById(R.id.ce_activity_view_photos_view_pager);
        pages.setCurrentItem(1);   // swiped to the first post and back
        pages.setCurrentItem(0);
        assertEquals("the shown page and the one beside it", 2, pages.getChildCount());
        // Back to the private photo at index 2, the only page whose bottom-right icon deletes
        // here.
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);

        TestApp.tap(viewer.findViewById(R.id.ce_activity_view_photos_bottom_right_icon_view));
        // The confirmation here is a MaterialDialog, not a framework AlertDialog.
        TestApp.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        TestApp.waitFor(() -> call((Callback<List<Photo>> cb) -> UserApi.getPrivatePhotos(bob.id, 1, cb, null)).isEmpty());
        // Deleting the private photo must leave both posts in place.
        assertEquals(2, call((Callback<List<BodyShowPost>> cb) -> BodyShowApi.fetchList(bob.id, 1, cb, null)).size());
    }

    // ---------------------------------------------------------------- helpers

    /** The launcher with my stored login, then the main screen it goes on to (app version, VIP prices). */
    private void startApp() throws Exception {
        // The router reads the stored login and then starts the next screen asynchronously, hence
        // the wait.
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class).setup().get();
        TestApp.waitFor(() -> shadowOf(router).peekNextStartedActivity() != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // getNextStartedActivity consumes the router's intent, and the main screen is built from
        // it as the app would start it.
        Robolectric.buildActivity(BottomTabActivity.class, shadowOf(router).getNextStartedActivity()).setup();
        // Returns only once the main screen's price request has answered, so no test races with
        // it.
        TestApp.waitFor(() -> ProfileStore.getInstance().getVipPrices() != null);
    }

    private UserDetailActivity openDetail(long userId) throws Exception {
        // The profile comes from the server, so the intent holds the same data the app would pass.
        UserProfile user = call(cb -> UserApi.getUserFile(userId, cb, null));
        Intent intent = CeApplication.getInstance().getAppConfig().getDataIntent(context, user);
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // Polls until the title shows the profile's name before handing the screen back.
        TestApp.waitFor(() -> user.Name.equals(text(detail, R.id.ce_title_bar_center_text)));
        return detail;
    }

    /** Registers a user, then logs in as them again. */
    private static AccountDetail registerAndLogin(CoreEnums.Gender gender, int age) {
        AccountDetail account = TestApp.registerAndLogIn(gender, age);
        // The second login leaves ProfileStore with the login answer's profile rather than the
        // registration's.
        logIn(account);
        return account;
    }

    private static Intent nextStarted(android.app.Activity activity) {
        // Each call consumes one started intent, so successive calls return successive screens,
        // and null fails at once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    private static void detachAndReattach(View view) {
        // Removing and re-adding the view at the same index fires its detach and attach callbacks
        // without changing the layout; idling then runs anything they posted.
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(view, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AdapterView<?> grid(android.app.Activity activity, int id) {
        return (AdapterView<?>) activity.findViewById(id);
    }

    private String file(String name) {
        // The nanoTime prefix keeps the file names distinct, even when the same name is used
        // twice.
        File f = new File(context.getCacheDir(), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("content of " + name).getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return f.getPath();
    }

    /**
     * Reads only the first page of posts; returns the first matching post's count, or -1 when no
     * post has that text.
     */
    private static int lovesOnServer(long userId, String content) {
        for (BodyShowPost post : call((Callback<List<BodyShowPost>> cb) -> BodyShowApi.fetchList(userId, 1, cb, null))) {
            if (content.equals(post.Content)) {
                return post.LoveCount;
            }
        }
        return -1;
    }

    /** The stand-in's reports as "from>about:reason" (it has no method that lists them). */
    private static String reportsOnServer() {
        try {
            // Relies on start returning the one server that TestApp.start already started on port
            // 80.
            Object model = field(ApiServer.start(80), "model");
            StringBuilder out = new StringBuilder();
            // Reads the list while holding the model's lock, since requests are handled on other
            // threads.
            synchronized (model) {
                for (Object r : (List<?>) field(model, "reports")) {
                    // One entry per report, each followed by a space: from 7 about 5 with reason 1
                    // gives "7>5:1 ".
                    out.append(field(r, "from")).append('>').append(field(r, "about")).append(':').append(field(r, "reason")).append(' ');
                }
            }
            return out.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, not at fields a superclass
        // declares.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void idleFor(long millis) {
        // Moves the looper's clock on by the given time and runs every task that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
