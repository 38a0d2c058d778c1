/*
 * Drives the main tabbed screen end to end under Robolectric against the app's server layer. Most
 * tests register a second user with a body show, then register me through the register screen,
 * then open the main screen with the intent that screen started. Server calls made outside the UI
 * go through TestApp.call, and logIn switches the session between the two accounts, so the other
 * user's posts, messages and visits exist before the main screen opens as me. Tests then wait on
 * the main looper for polling, page loads and dialogs, tap tabs and rows, and check the started
 * intents, the visible fragment, the top bar and the stores. The fields other, me and screen are
 * set by the helpers, so registerWithAnotherUserPosting must run before anything reads other or
 * me, and open must run before screen is recreated.
 */
package social.dtftonight;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DictItem;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.message.QuestionStore;
import social.dtftonight.cecommon.messagebar.widget.MessageLayout;
import social.dtftonight.cecommon.server.BillingApi;
import social.dtftonight.cecommon.server.BodyShowApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.message.ChatActivity;
import social.dtftonight.cecommon.ui.activity.message.MessageBehaviorListActivity;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.EditProfileActivity;
import social.dtftonight.co.activity.ItemSelectActivity;
import social.dtftonight.co.activity.ProfileActivity;
import social.dtftonight.co.activity.ProfileHeaderActivity;
import social.dtftonight.co.activity.RegisterActivity;
import social.dtftonight.co.activity.SearchVipActivity;
import social.dtftonight.co.activity.SettingsDetailActivity;
import social.dtftonight.co.activity.UserDetailActivity;
import social.dtftonight.co.activity.VipPurchaseActivity;
import social.dtftonight.co.activity.fragment.ActivityLauncher;
import social.dtftonight.co.activity.fragment.HomeFragment;
import social.dtftonight.co.activity.fragment.LoveFragment;
import social.dtftonight.co.activity.fragment.PrivatePhotoFragment;
import social.dtftonight.co.activity.fragment.ProfileDetailFragment;
import social.dtftonight.co.activity.fragment.ProfileStubFragment;
import social.dtftonight.co.activity.fragment.RecordingListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.dtftonight.TestApp.call;
import static social.dtftonight.TestApp.logIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** The second user: registered before me, with one body show. */
    private AccountDetail other;
    /** Me, registered through the register screen. */
    private AccountDetail me;
    /** The main screen the test opened. */
    private ActivityController<BottomTabActivity> screen;

    /**
     * TestApp.start runs before every test, so each helper's server and store calls come after it.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    // ------------------------------------------------------------------ helpers

    /** Registers a user with the server layer (which logs the session in as them). */
    private static AccountDetail registerUser() {
        // Each call registers a new 24-year-old female at coordinates 0, 0, and call hands back
        // the account that the callback delivers.
        return call(cb -> UserApi.register(CoreEnums.Gender.Female, 24, 0f, 0f, cb, null));
    }

    /** Another user with a body show, then me through the register screen; returns the intent it starts. */
    private Intent registerWithAnotherUserPosting() throws InterruptedException {
        // Order matters here: other registers and posts while the session is theirs, so the feed
        // and the love tab later hold a post by someone other than me.
        other = registerUser();
        List<BodyShowPost> posts = call(cb -> BodyShowApi.addBodyShow("Hi there", "my show", "http://localhost/objects/show.jpg", "", cb, null, true));
        // The list that addBodyShow returns must hold just this one post, or the counts the tests
        // rely on would be off.
        assertEquals(1, posts.size());

        // The protocol box is ticked before the female button is tapped, so the registration goes
        // ahead and starts the next screen.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.f_cb_register_activity_accept_protocol)).setChecked(true);
        TestApp.tap(register.findViewById(R.id.activity_register_female));
        // peek leaves the intent queued and get then removes it, so later getNextStartedActivity
        // calls in a test see only newer starts.
        TestApp.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(BottomTabActivity.class.getName(), intent.getComponent().getClassName());
        // me is built from the session that the registration left in ProfileStore. Only id and
        // password are set, which is enough for logIn(me). Member stays unset, so tests read names
        // from other, never from me.
        me = new AccountDetail();
        me.id = ProfileStore.getInstance().getUserId();
        me.password = ProfileStore.getInstance().getPassword();
        return intent;
    }

    /** The other user sends me a chat message, then I am logged in again. */
    private void otherSendsMe(String text) throws InterruptedException {
        // The message is sent as other to me.id, and the session is then switched back, so the
        // main screen opened afterwards polls as me.
        logIn(other);
        call((Callback<MessageRef> cb) -> ChatServerApi.sendMessage(me.id, text, CoreEnums.MessageContentType.Txt, cb, null));
        logIn(me);
    }

    private BottomTabActivity open(Intent intent) {
        // a device has been up longer than the double-tap window of the tabs (the test clock starts at 100 ms)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // screen keeps the controller so a test can recreate the activity later. Each call to open
        // replaces it.
        screen = Robolectric.buildActivity(BottomTabActivity.class, intent).setup();
        return screen.get();
    }

    /** The main screen on its love tab, with its cards loaded. */
    private BottomTabActivity openOnTheLoveTab() throws InterruptedException {
        // Tab 2 is the love tab. The wait holds until its pager has at least one card, and settle
        // then lays out the pages so each card fragment has a view.
        BottomTabActivity activity = open(registerWithAnotherUserPosting());
        TestApp.tap(tab(activity, 2));
        ViewPager cards = (ViewPager) activity.findViewById(R.id.f_vp_love_fragment_item);
        TestApp.waitFor(() -> cards.getAdapter().getCount() > 0);
        settle();
        return activity;
    }

    /** Scrolls with the network down, so the next page it asks for fails, and waits for its loading dialog to close. */
    private static void failToLoad(Runnable scroll) throws Exception {
        // While offline, idle runs the scroll's posted work on the main looper, so the page
        // request and its loading dialog start before the network is back. The latest dialog is
        // taken to be the loading one, and the block waits for it to close before offline returns.
        TestApp.offline(() -> {
            scroll.run();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            TestApp.waitFor(() -> !loading.isShowing());
        });
    }

    private static View tab(BottomTabActivity activity, int number) {
        // Tabs are looked up by the resource name f_bottom_select_1 to 4 at run time. In the tests
        // below, 1 is home, 2 love, 3 messages and 4 me. A name that does not exist gives id 0,
        // which finds no view.
        return activity.findViewById(activity.getResources().getIdentifier("f_bottom_select_" + number, "id", activity.getPackageName()));
    }

    /** Runs the main looper on, layout passes and animations included. */
    private static void settle() {
        // One second of clock time lets delayed posts run, not only the work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Fragment shown(BottomTabActivity activity) {
        // Only fragments in the main content container count, and the hidden ones are the other
        // tabs. Two visible ones fail the assertion, and null comes back when none is visible.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getId() == R.id.f_main_content_id && !f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static <T extends Fragment> T fragment(BottomTabActivity activity, Class<T> type) {
        // Asserts non-null, so callers can use the result at once. The first match is taken: in
        // the love tab that is the first page's card.
        T found = fragment(activity.getSupportFragmentManager(), type);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    /** The first fragment of the type in the manager or in the fragments' own (the home tab's pages). */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // The search is depth-first. Each fragment is checked, and an added fragment of another
        // type is searched through its child manager before its next sibling is checked. Fragments
        // that are not added are not searched into, and a null list means no match.
        List<Fragment> fragments = manager.getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            T found = type.isInstance(f) ? (T) f : f != null && f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MessageLayout topBar(BottomTabActivity activity) {
        // Only the decor view's direct children are looked at. Null means the top bar has not been
        // added yet, which is why the callers wait on it.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MessageLayout) {
                return (MessageLayout) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** A view of a dialog on show (the server calls show progress dialogs too). */
    private static View dialogView(int id) {
        // The shown list keeps dialogs that have already closed, so isShowing narrows it to the
        // open ones. The first open dialog holding the id wins, skipping progress dialogs that
        // lack it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing or its view is not a TextView, which fails the calling test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void mainScreenOpensAfterRegistrationWithFourTabsLoadsAtStartAndAsksBeforeLeaving() throws Exception {
        // The start-up loads are awaited first: VIP prices, a question version above zero and
        // alert info all arrive only after the main screen has started.
        BottomTabActivity activity = open(registerWithAnotherUserPosting());

        TestApp.waitFor(() -> ProfileStore.getInstance().getVipPrices() != null && QuestionStore.getLatestVersion() > 0
                && ProfileStore.getInstance().getAlertInfo() != null);

        // Home is the tab shown when the screen opens. Each tap below is followed by settle so
        // that the tab switch has finished before shown is read.
        assertTrue(shown(activity) instanceof HomeFragment);
        TestApp.tap(tab(activity, 2));
        settle();
        assertTrue(shown(activity) instanceof LoveFragment);
        TestApp.tap(tab(activity, 3));
        settle();
        assertTrue(shown(activity) instanceof ProfileStubFragment);
        TestApp.tap(tab(activity, 4));
        settle();
        assertTrue(shown(activity) instanceof ActivityLauncher);

        // Back does not finish the screen straight away; it shows an exit dialog. Tapping its
        // cancel button closes the dialog and leaves the activity running.
        activity.onBackPressed();
        View stay = dialogView(R.id.dialog_exit_cancel);
        assertNotNull("Back asks first", stay);
        TestApp.tap(stay);
        assertNull(dialogView(R.id.dialog_exit_cancel));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pollingFetchesTheOtherUsersMessageIntoTheStoreAndRaisesTheBadge() throws Exception {
        Intent intent = registerWithAnotherUserPosting();
        // The message is sent before the screen opens, so only the screen's poller can bring it
        // in.
        otherSendsMe("Hello from the other side");
        BottomTabActivity activity = open(intent);
        TextView badge = (TextView) activity.findViewById(R.id.f_bottom_select_bar_layout_message_count);

        // the poller's first round comes 5 s after the main screen starts it
        TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // One unread message gives a badge of 1 and an unread count of 1. The latest message from
        // other must be the exact text that was sent.
        assertEquals("1", badge.getText().toString());
        assertEquals(1, MessageManager.getInstance().getUnreadCount());
        assertEquals("Hello from the other side", MessageManager.getInstance().getLatestMessage(other.id).Content);
    }

    @Test
    public void topBarShowsTheNewChatMessageAndATapOpensTheMessagesTab() throws Exception {
        Intent intent = registerWithAnotherUserPosting();
        otherSendsMe("Are you there?");
        BottomTabActivity activity = open(intent);

        // The unread-chat text is built with the count 1 as a string, to match what the bar shows
        // for the message polled in.
        String unread = activity.getString(R.string.message_system_unreadchat, "1");   // over the login's recommendation
        TestApp.waitFor(() -> topBar(activity) != null && unread.equals(text(topBar(activity), R.id.message)));
        settle();
        MessageLayout bar = topBar(activity);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Tapping the bar's root switches to the messages tab and makes the bar INVISIBLE, not
        // GONE.
        TestApp.tap(bar.findViewById(R.id.root));
        settle();
        assertTrue(shown(activity) instanceof ProfileStubFragment);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void aUserWhoOpensMyProfileBecomesMyVisitorInTheTopBar() throws Exception {
        Intent intent = registerWithAnotherUserPosting();
        logIn(other);
        call((Callback<UserDetail> cb) -> UserApi.getProfileWithBody(me.id, cb, null));   // the user detail screen's call
        logIn(me);
        BottomTabActivity activity = open(intent);

        // The visit made as other is seen as me only once the screen has started, so the test
        // waits until a visitor session exists, and the first session must be other's.
        TestApp.waitFor(() -> !MessageManager.getInstance().getVisitorSessions().isEmpty());
        assertEquals(other.id, MessageManager.getInstance().getVisitorSessions().get(0).OtherSideUserId);
        String visited = activity.getString(R.string.provision_message_visitors_template, other.Member.Name);   // over the recommendation
        TestApp.waitFor(() -> topBar(activity) != null && visited.equals(text(topBar(activity), R.id.message)));
    }

    @Test
    public void theServerRecommendsSomeoneAtLoginInTheTopBar() throws Exception {
        BottomTabActivity activity = open(registerWithAnotherUserPosting());

        // The recommendation comes from the login itself, so no message or visit is set up first.
        // The visitor list stays empty to show that the bar's text did not come from a visit.
        TestApp.waitFor(() -> topBar(activity) != null);
        settle();
        assertEquals(activity.getString(R.string.message_system_recommend, other.Member.Name), text(topBar(activity), R.id.message));
        assertTrue(MessageManager.getInstance().getVisitorSessions().isEmpty());

        // a chat broadcast that finds every message read shows nothing and holds back no later message
        activity.sendBroadcast(new Intent(MessageManager.newChatMessageAction));
        // The recommend extra is stored under the action name itself. The bar must then show Sam,
        // the name from this broadcast, in place of other's name.
        activity.sendBroadcast(new Intent(MessageManager.recommendAction).putExtra(MessageManager.recommendAction, "7;Sam"));
        settle();
        assertEquals(activity.getString(R.string.message_system_recommend, "Sam"), text(topBar(activity), R.id.message));
    }

    @Test
    public void homeTabShowsTheFeedAndMembersOpensAUserAndFiltersByArea() throws Exception {
        BottomTabActivity activity = open(registerWithAnotherUserPosting());
        String otherName = other.Member.Name;

        // the batch say-hi dialog of a new user lists the others
        TestApp.waitFor(() -> dialogView(R.id.f_include_batch_hi_alert_member_list) != null);
        // The batch dialog must list at least one member, who can only be other here.
        GridView batch = (GridView) dialogView(R.id.f_include_batch_hi_alert_member_list);
        assertTrue(batch.getAdapter().getCount() > 0);
        TestApp.tap(dialogView(R.id.f_include_batch_hi_alert_bottom_button));
        // Tapping the bottom button leads to a set toast, and then to the dialog closing. Both are
        // awaited, since the dialog blocks the pages below it.
        TestApp.waitFor(() -> activity.getString(R.string.vdjbwachmgoz).equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitFor(() -> dialogView(R.id.f_include_batch_hi_alert_member_list) == null);

        // page 1: the body-show feed, newest first; a post opens its author
        ListView feed = fragment(activity, RecordingListFragment.class).getView().findViewById(R.id.f_fragment_register_list_content);
        TestApp.waitFor(() -> feed.getAdapter().getCount() > 0);
        View row = feed.getAdapter().getView(0, null, feed);
        View post = row.findViewById(R.id.c_bodyshow_line_1);
        assertEquals(otherName, text(post, R.id.c_bodyshow_item_name_text));
        assertEquals("my show", text(post, R.id.c_bodyshow_item_bodyshow_text));
        TestApp.tap(post);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the comparison with other's id.
        assertEquals(other.id, detail.getLongExtra(UserDetailActivity.EXTRA_MEMBER_ID, 0));

        // page 2: the members
        ListView members = fragment(activity, PrivatePhotoFragment.class).getView().findViewById(R.id.f_fragment_register_list_content);
        TestApp.waitFor(() -> members.getAdapter().getCount() > 0);
        // Cell 1 of row 0 is the first member, which the assertion expects to be other.
        View cell = members.getAdapter().getView(0, null, members).findViewById(R.id.ce_user_head_icon_1);
        assertEquals(otherName, text(cell, R.id.ce_user_head_icon_text));
        TestApp.tap(cell);
        Intent fromList = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), fromList.getComponent().getClassName());
        assertTrue(fromList.getBooleanExtra(UserDetailActivity.EXTRA_FROM_LIST, false));

        // the area label: the search screen's choice becomes the search filter and both pages reload
        TestApp.tap(activity.findViewById(R.id.f_main_fragment_filter_button));
        // Robolectric records started activities without running them. So the filter screen is
        // built by hand from the same intent, and its result is handed back with receiveResult.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchVipActivity.class.getName(), search.intent.getComponent().getClassName());
        SearchVipActivity filter = Robolectric.buildActivity(SearchVipActivity.class, search.intent).setup().get();
        // Index 2 of the area list must match clickOnItem(2) below, so that area is the item that
        // gets chosen.
        DictItem area = ProfileStore.getInstance().getAreaInfos().get(2);
        ViewGroup areaRow = (ViewGroup) filter.findViewById(R.id.ce_activity_search_filter_search_area);
        TestApp.tap(areaRow);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The row's second child shows the chosen area's Value. The right area of the title bar
        // then confirms the choice and finishes the screen.
        assertEquals(area.Value, ((TextView) areaRow.getChildAt(1)).getText().toString());
        TestApp.tap(((TitleBarView) filter.findViewById(R.id.ce_activity_search_filter_title_bar)).getRightAreaView());
        assertTrue(filter.isFinishing());
        shadowOf(activity).receiveResult(search.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // The filter button must show the area's Abbr. Both lists must also drop to zero items,
        // which the test takes as the sign that both pages reloaded with the new filter.
        TestApp.waitFor(() -> area.Abbr.equals(text(activity.findViewById(android.R.id.content), R.id.f_main_fragment_filter_button))
                && feed.getAdapter().getCount() == 0 && members.getAdapter().getCount() == 0);
    }

    @Test
    public void homeTabRecreatedWithTheScreenShowsItsFeedAgain() throws Exception {
        BottomTabActivity activity = open(registerWithAnotherUserPosting());
        // Waits until the feed fragment has a view, so the recreate below happens after the home
        // tab was built.
        TestApp.waitFor(() -> fragment(activity, RecordingListFragment.class).getView() != null);

        // recreate destroys the activity and builds a new one from its saved state. Fragments come
        // back restored rather than created fresh, so again is a different instance.
        screen.recreate();
        BottomTabActivity again = screen.get();
        TestApp.waitFor(() -> {   // each home tab the screen shows has its feed
            for (Fragment f : again.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment && !f.isHidden()) {
                    ListView feed = (ListView) f.getView().findViewById(R.id.f_fragment_register_list_content);
                    if (feed == null || feed.getAdapter().getCount() == 0) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    @Test
    public void theScreenRecreatedShowsOneTabAtATimeAndADoubleTapOnHomeReloadsItsFeed() throws Exception {
        open(registerWithAnotherUserPosting());
        screen.recreate();
        BottomTabActivity again = screen.get();
        // The feed is looked up on the recreated screen, and the wait holds it until the restored
        // home tab has loaded posts.
        ListView feed = fragment(again, RecordingListFragment.class).getView().findViewById(R.id.f_fragment_register_list_content);
        TestApp.waitFor(() -> feed.getAdapter().getCount() > 0);
        settle();
        logIn(other);
        // A newer post is added as other once the feed has loaded, so only a reload can put it at
        // the top.
        call((Callback<List<BodyShowPost>> cb) -> BodyShowApi.addBodyShow("Hi", "newer show", "http://localhost/objects/show.jpg", "", cb, null, true));
        logIn(me);

        TestApp.tap(tab(again, 1));
        TestApp.tap(tab(again, 1));   // a double tap reloads the page on show
        TestApp.waitFor(() -> "newer show".equals(text(feed.getAdapter().getView(0, null, feed).findViewById(R.id.c_bodyshow_line_1), R.id.c_bodyshow_item_bodyshow_text)));
        TestApp.tap(tab(again, 2));
        settle();
        // After the recreate, switching to the love tab must still leave only that tab shown,
        // which shown asserts.
        assertTrue(shown(again) instanceof LoveFragment);
    }

    @Test
    public void aFeedPageThatFailsToLoadIsAskedForAgain() throws Exception {
        Intent intent = registerWithAnotherUserPosting();
        logIn(other);
        for (int i = 0; i < 20; i++) {   // a full page of newer posts: the first one goes to page 2
            call((Callback<List<BodyShowPost>> cb) -> BodyShowApi.addBodyShow("Hi", "newer show", "http://localhost/objects/show.jpg", "", cb, null, true));
        }
        logIn(me);
        BottomTabActivity activity = open(intent);
        ListView feed = fragment(activity, RecordingListFragment.class).getView().findViewById(R.id.f_fragment_register_list_content);
        // With my show that makes 21 posts, so page 1 holds the 20 newest in 10 rows and my show
        // waits on page 2.
        TestApp.waitFor(() -> feed.getAdapter().getCount() == 10);   // two posts a row

        // Row 9 is the last row of page 1. Reaching it while offline makes the page-2 request
        // fail.
        failToLoad(() -> feed.setSelection(9));   // scrolled to the end: the next page is loaded
        // Scrolling to the same row again, now online, must ask for page 2 once more.
        feed.setSelection(9);
        TestApp.waitFor(() -> feed.getAdapter().getCount() > 10);
        // Row 10 is page 2's first row, and my show is its first post.
        View row = feed.getAdapter().getView(10, null, feed);
        assertEquals("my show", text(row.findViewById(R.id.c_bodyshow_line_1), R.id.c_bodyshow_item_bodyshow_text));
    }

    @Test
    public void loveTabShowsCardsAHeartMovesAndTheCounterOpensMyHeartMoves() throws Exception {
        BottomTabActivity activity = openOnTheLoveTab();
        ProfileDetailFragment card = fragment(activity, ProfileDetailFragment.class);   // the first page's
        assertEquals(other.Member.Name, text(card.getView(), R.id.f_love_fragment_profile_username));

        TextView counter = (TextView) activity.findViewById(R.id.f_love_fragment_heart_count);
        assertEquals("0", counter.getText().toString());
        TestApp.tap(card.getView().findViewById(R.id.heart_move_frg_love_btn));
        TestApp.waitFor(() -> "1".equals(counter.getText().toString()));
        assertTrue(MessageManager.getInstance().hasHeartMove(other.id));

        TestApp.tap(counter);
        assertEquals(ItemSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoveCardRecreatedWithTheScreenTakesAHeartMove() throws Exception {
        openOnTheLoveTab();
        screen.recreate();
        settle();
        ProfileDetailFragment card = fragment(screen.get(), ProfileDetailFragment.class);   // the first page's, restored
        TestApp.tap(card.getView().findViewById(R.id.heart_move_frg_love_btn));
        TestApp.waitFor(() -> MessageManager.getInstance().hasHeartMove(other.id));
        TextView counter = (TextView) fragment(screen.get(), LoveFragment.class).getView().findViewById(R.id.f_love_fragment_heart_count);
        TestApp.waitFor(() -> "1".equals(counter.getText().toString()));
    }

    @Test
    public void aPageOfCardsThatFailsToLoadIsAskedForAgain() throws Exception {
        AccountDetail older = registerUser();   // 99 newer users, a page of cards, put this one on page 2
        call((Callback<List<BodyShowPost>> cb) -> BodyShowApi.addBodyShow("Hi", "older show", "http://localhost/objects/show.jpg", "", cb, null, true));
        for (int i = 0; i < 98; i++) {
            registerUser();
            // The values 95, 96 and 97 each add a post, three in all.
            if (i >= 95) {   // with the other user's, four cards on page 1
                call((Callback<List<BodyShowPost>> cb) -> BodyShowApi.addBodyShow("Hi", "newer show", "http://localhost/objects/show.jpg", "", cb, null, true));
            }
        }
        BottomTabActivity activity = openOnTheLoveTab();
        ViewPager cards = (ViewPager) activity.findViewById(R.id.f_vp_love_fragment_item);
        // Four cards: three from the last users registered and one from other.
        assertEquals(4, cards.getAdapter().getCount());

        // Card 1 is the third from the end of cards 0 to 3. Reaching it offline makes the request
        // for the next page fail.
        failToLoad(() -> cards.setCurrentItem(1));   // the third card from the end: the next page is loaded
        // Moving to card 2 and back to card 1 reaches that card again, now online, so the next
        // page must be asked for once more.
        cards.setCurrentItem(2);
        cards.setCurrentItem(1);
        TestApp.waitFor(() -> cards.getAdapter().getCount() > 4);
        // Card 4 is the first card of page 2, which holds older's post.
        cards.setCurrentItem(4);
        settle();
        // Card fragments are created as the pager moves, so the test searches all of them for one
        // that shows older's name.
        TestApp.waitFor(() -> {   // page 2's first card is on show
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProfileDetailFragment && f.getView() != null && older.Member.Name.equals(text(f.getView(), R.id.f_love_fragment_profile_username))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void myHeartMovesShowTheVipBadgeInARowFirstUsedForSomeoneWithoutVip() throws Exception {
        AccountDetail plain = registerUser();
        AccountDetail vip = registerUser();
        // Only vip buys this product, so of the two users only vip should show a VIP badge.
        call((Callback<UserProfile.ProfileWithNotice> cb) -> BillingApi.buyProduct("vip1_30d", "GPA." + vip.id, "", cb, null));   // as the app reports Google Play's purchase
        TestApp.registerAndLogIn(CoreEnums.Gender.Male, 30);
        MessageManager.getInstance().init();
        for (AccountDetail liked : new AccountDetail[]{plain, vip}) {   // as a card's heart does
            // Each heart move is added from the profile the server returns for that user, the same
            // kind of object as a card uses.
            MessageManager.getInstance().addHeartMove(call((Callback<UserProfile> cb) -> UserApi.getUserFile(liked.id, cb, null)));
        }
        ItemSelectActivity heartMoves = Robolectric.buildActivity(ItemSelectActivity.class).setup().get();
        ListView list = (ListView) heartMoves.findViewById(R.id.ce_activity_heart_move_list_view);
        // vipAt is wherever the adapter put vip. For example, with vip first, vipAt is 0: the row
        // is first bound for position 1, the plain user, and then rebound for position 0. The
        // badge must then turn visible on the row that was first bound without VIP.
        int vipAt = ((UserProfile) list.getAdapter().getItem(0)).Id == vip.id ? 0 : 1;
        View row = list.getAdapter().getView(1 - vipAt, null, list);
        list.getAdapter().getView(vipAt, row, list);   // scrolled: the row is reused
        assertEquals(View.VISIBLE, row.findViewById(R.id.ce_inflater_activity_heart_move_user_vip_level).getVisibility());
    }

    @Test
    public void messagesTabListsTheConversationItsHeaderOpensVisitorsAndARowTheChat() throws Exception {
        Intent intent = registerWithAnotherUserPosting();
        otherSendsMe("See you tonight");
        BottomTabActivity activity = open(intent);
        TestApp.tap(tab(activity, 3));

        View badge = activity.findViewById(R.id.f_bottom_select_bar_layout_message_count);
        TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);   // the poll has brought the message
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ce_fragment_message_v2_content_list);
        // Position 0 is the visitors header and position 1 is the first conversation, here the one
        // with other.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(other.Member.Name, text(row, R.id.ce_message_chat_line_username));
        assertEquals("Sent you a message", text(row, R.id.ce_message_chat_line_profile_line));   // not VIP: the text stays hidden

        TestApp.tap(row);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default of 0 makes a missing extra fail against other's id.
        assertEquals(other.id, chat.getLongExtra(ChatActivity.EXTRA_USER_ID, 0));

        // Tapping the header starts the visitors screen, not a chat.
        TestApp.tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(MessageBehaviorListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabShowsMyNameAndItsRowsOpenMyOwnScreens() throws Exception {
        BottomTabActivity activity = open(registerWithAnotherUserPosting());
        TestApp.tap(tab(activity, 4));
        settle();

        // The name must match the profile that ProfileStore holds for me after registration.
        assertEquals(ProfileStore.getInstance().getProfile().Name, text(activity.findViewById(android.R.id.content), R.id.f_fragment_me_name));
        // The rows and screens arrays are paired by index, so they must keep the same length and
        // order.
        int[] rows = {R.id.f_fragment_me_edit_profile, R.id.f_fragment_me_body_shows, R.id.f_fragment_me_private_photos,
                R.id.f_fragment_me_vip, R.id.f_fragment_me_settings};
        Class<?>[] screens = {EditProfileActivity.class, ProfileActivity.class, ProfileHeaderActivity.class,
                VipPurchaseActivity.class, SettingsDetailActivity.class};
        for (int i = 0; i < rows.length; i++) {
            TestApp.tap(activity.findViewById(rows[i]));
            // Each tap must start exactly its paired screen. The started intent is taken off the
            // queue, so the next row's check sees only its own intent.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
