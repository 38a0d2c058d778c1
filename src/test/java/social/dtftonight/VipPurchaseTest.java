/*
 * Robolectric tests that drive the VIP purchase screen through the app, then check prices,
 * purchase results, the profile's VIP level and the screen a locked private photo opens. Each test
 * first runs setUp, which starts the app, resets BillingStandIn, registers a user and logs in,
 * opens the main screen and records three VIP broadcasts in `broadcasts`. The tests open
 * VipPurchaseActivity from an intent built by the app config or from the intent another screen
 * started. They read prices from the rows of its product ListViews and tap a row to run a
 * purchase. The helpers use the `main` screen that setUp opens.
 */
package social.dtftonight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import billingstandin.BillingStandIn;
import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.VipUtils;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.BottomTabActivity;
import social.dtftonight.co.activity.UserDetailActivity;
import social.dtftonight.co.activity.VipPurchaseActivity;
import social.dtftonight.co.activity.fragment.CalendarFragment;
import social.dtftonight.co.activity.fragment.VipListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.dtftonight.TestApp.call;
import static social.dtftonight.TestApp.logIn;

@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {
    /**
     * The user registered in setUp; the private-photo test logs back in as this user after
     * uploading as another one.
     */
    private AccountDetail me;
    private BottomTabActivity main;
    /**
     * Intents are kept in the order received, so tests can pick the last one (failure) or the
     * first and second ones (success).
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // BillingStandIn keeps static state, so this sets it back to unpaid with nothing owned;
        // otherwise an answerPaid(true) from an earlier test would carry over.
        BillingStandIn.reset();
        me = registerAndLogin();
        main = openMainScreen();
        // A single receiver catches all three actions, because the filter accumulates every action
        // added to it.
        IntentFilter filter = new IntentFilter(ImageOptions.ACTION_BUY_VIP_FAIL);
        filter.addAction(ImageOptions.ACTION_BUY_VIP_SUCCESS);
        filter.addAction(ImageOptions.ACTION_IAB_BUY_PRODUCT);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @Test
    public void opensWithOneLevelAsItsCalendarAndAllLevelsAsTabsWithTheServersPrices() throws Exception {
        // Passing only one level makes the screen show the single-price layout with a
        // CalendarFragment rather than tabs.
        int[] top = {CoreEnums.VipLevel.TopVip.val()};
        VipPurchaseActivity topOnly = open(CeApplication.getInstance().getAppConfig().createVipIntent(main, top));
        assertEquals(View.VISIBLE, topOnly.findViewById(R.id.buy_vip_act_single_price_content).getVisibility());
        assertTrue(fragmentIn(topOnly, R.id.buy_vip_act_single_price_content) instanceof CalendarFragment);
        // Top VIP costs 1.20 a day on the server: 30 days $36.00, 90 days $97.20, 180 days $172.80
        assertEquals("$36.00", priceText(topOnly, R.id.frg_lv_top_vip, 1));
        // Rows are read by child index, so position 1 is the first product the comment above
        // prices and position 3 is the third.
        assertEquals("$172.80", priceText(topOnly, R.id.frg_lv_top_vip, 3));

        // The fourth bottom tab holds the VIP entry tapped next. That tap starts an activity,
        // which the shadow captures rather than launching.
        tabOfMain(4);
        TestApp.tap(main.findViewById(R.id.f_fragment_me_vip));
        VipPurchaseActivity all = open(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, all.findViewById(R.id.buy_vip_act_multi_price_content).getVisibility());
        ViewPager pager = (ViewPager) all.findViewById(R.id.f_vp_vip_activity);
        // Two pages back lists list_1 and list_2, whose 30-day prices are checked below.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof VipListFragment);
        // Message VIP at 0.50 a day, Diamond VIP at 0.80: their 30-day products
        assertEquals("$15.00", priceText(all, R.id.f_fragment_buy_vip_list_1, 1));
        assertEquals("$24.00", priceText(all, R.id.f_fragment_buy_vip_list_2, 1));
    }

    @Test
    public void theCalendarRecreatedWithTheScreenStillShowsItsPrices() throws Exception {
        // A recreated screen must rebuild its fragments from saved state and still fill the price
        // list.
        assertEquals("$36.00", priceText(recreated(new int[]{CoreEnums.VipLevel.TopVip.val()}), R.id.frg_lv_top_vip, 1));
    }

    @Test
    public void theLevelListsRecreatedWithTheScreenStillShowTheirPrices() throws Exception {
        assertEquals("$15.00", priceText(recreated(VipUtils.getVipLevels()), R.id.f_fragment_buy_vip_list_1, 1));
    }

    @Test
    public void aPurchaseTheStoreLeavesUnpaidGrantsNoVipAndIsReported() throws Exception {
        VipPurchaseActivity vip = open(CeApplication.getInstance().getAppConfig().createVipIntent(main, new int[]{CoreEnums.VipLevel.TopVip.val()}));
        // With BillingStandIn's default answer, the purchase ends as RESULT_USER_CANCELED and
        // nothing is owned.
        TestApp.tap(productRow(vip, R.id.frg_lv_top_vip, 1));
        // Idling the main looper lets the posted toast and broadcast happen before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
        // Only the last broadcast is checked, because the failure is expected to come after any
        // earlier ones.
        assertEquals(ImageOptions.ACTION_BUY_VIP_FAIL, broadcasts.get(broadcasts.size() - 1).getAction());
        // The report reaches the server asynchronously, so the test polls until exactly one report
        // is counted for this user.
        TestApp.waitFor(() -> reportsOnServer() == 1);
        // The level is checked both on the server's profile and in the local ProfileStore, since
        // either could be updated without the other.
        assertEquals(CoreEnums.VipLevel.None.val(), viewMyProfile().VipLevel);
        assertEquals(CoreEnums.VipLevel.None.val(), ProfileStore.getInstance().getProfile().VipLevel);
    }

    @Test
    public void aPurchaseTheTestHasTheStoreAnswerPaidMakesTheUserVip() throws Exception {
        // From now on, purchase() returns RESULT_OK with JSON data and an empty signature, and the
        // purchase stays owned until consumed.
        BillingStandIn.answerPaid(true);
        VipPurchaseActivity vip = open(CeApplication.getInstance().getAppConfig().createVipIntent(main, new int[]{CoreEnums.VipLevel.TopVip.val()}));
        TestApp.tap(productRow(vip, R.id.frg_lv_top_vip, 1));

        // The local profile changes asynchronously, so the test waits for it before checking the
        // server copy.
        TestApp.waitFor(() -> ProfileStore.getInstance().getProfile().VipLevel == CoreEnums.VipLevel.TopVip.val());
        assertEquals(CoreEnums.VipLevel.TopVip.val(), viewMyProfile().VipLevel);
        assertEquals(ImageOptions.ACTION_BUY_VIP_SUCCESS, broadcasts.get(0).getAction());
        assertEquals(ImageOptions.ACTION_IAB_BUY_PRODUCT, broadcasts.get(1).getAction());
        // A default of 0 makes a missing level extra fail the assertion.
        assertEquals(CoreEnums.VipLevel.TopVip.val(), broadcasts.get(1).getIntExtra(ImageOptions.ACTION_VIP_LEVEL_REPORT, 0));
        // A successful purchase must not file any failure report for this user.
        assertEquals(0, reportsOnServer());
        // The confirmation dialog appears later than the level change, so it gets its own wait.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        String notice = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(notice, notice.startsWith("Your VIP is active until"));
    }

    @Test
    public void aVipLevelHasOneSmallIconWhetherGivenByNameOrNumber() {
        assertEquals(VipUtils.getVipIconRes(CoreEnums.VipLevel.TopVip.val()), VipUtils.getVipIconRes(CoreEnums.VipLevel.TopVip));
    }

    @Test
    public void theLockedPrivatePhotoOfAnotherUserOpensThisScreenWithDiamondAndTopVip() throws Exception {
        // registerAndLogin leaves this second user logged in, so the upload below is stored as
        // their private photo.
        AccountDetail bob = registerAndLogin();
        File photo = new File(main.getCacheDir(), "bob-private.jpg");
        Files.write(photo.toPath(), "a private photo".getBytes("US-ASCII"));
        // call turns the callback API into a blocking call that returns the callback's result.
        call((Callback<UserProfile> cb) -> UploadHelper.uploadObject(photo.getPath(), CoreEnums.CloudObjectType.PrivatePhoto, cb, null));
        // Logging back in as `me` makes bob's private photo belong to another user, so it is
        // locked.
        logIn(me);

        UserProfile bobProfile = call(cb -> UserApi.getUserFile(bob.id, cb, null));
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
                CeApplication.getInstance().getAppConfig().getDataIntent(main, bobProfile)).setup().get();
        GridView photos = (GridView) detail.findViewById(R.id.f_activity_user_detail_photos_list);
        // The photo adapter is filled asynchronously; the test waits until it holds the one
        // uploaded photo.
        TestApp.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        shadowOf(photos).performItemClick(0);

        VipPurchaseActivity vip = open(shadowOf(detail).getNextStartedActivity());
        ViewPager pager = (ViewPager) vip.findViewById(R.id.f_vp_vip_activity);
        assertEquals(VipUtils.getVipLevelText(vip, CoreEnums.VipLevel.DiamondVip), pager.getAdapter().getPageTitle(0));
        // The first list is hidden, and the Diamond page shows its 30-day price, $24.00, in
        // list_2.
        assertEquals(View.GONE, vip.findViewById(R.id.f_fragment_buy_vip_list_1).getVisibility());
        assertEquals("$24.00", priceText(vip, R.id.f_fragment_buy_vip_list_2, 1));
        assertEquals(VipUtils.getVipLevelText(vip, CoreEnums.VipLevel.TopVip), pager.getAdapter().getPageTitle(1));
    }

    // ---------------------------------------------------------------- helpers

    /** Registers a user, then logs in as them again. */
    private static AccountDetail registerAndLogin() {
        AccountDetail account = TestApp.registerAndLogIn(CoreEnums.Gender.Male, 30);
        logIn(account);
        return account;
    }

    /** The main screen, which caches the server's VIP prices and the store's SKU details. */
    private static BottomTabActivity openMainScreen() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        BottomTabActivity main = Robolectric.buildActivity(BottomTabActivity.class).setup().get();
        TestApp.waitFor(() -> ProfileStore.getInstance().getInventory() != null);
        return main;
    }

    private void tabOfMain(int number) {
        // The tab view id is looked up by resource name; a number with no matching id gives 0 from
        // getIdentifier.
        TestApp.tap(main.findViewById(main.getResources().getIdentifier("f_bottom_select_" + number, "id", main.getPackageName())));
        // Idling one second of looper time lets the tab switch and its fragment finish before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static VipPurchaseActivity open(Intent intent) {
        // A launch of the wrong screen fails here with the class name rather than later on a
        // missing view.
        assertEquals(VipPurchaseActivity.class.getName(), intent.getComponent().getClassName());
        VipPurchaseActivity activity = Robolectric.buildActivity(VipPurchaseActivity.class, intent).setup().get();
        // setup() runs create, start and resume, and idling afterwards runs the posted work that
        // fills the lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The VIP screen for the levels, recreated (a rotation) once it is open. */
    private VipPurchaseActivity recreated(int[] levels) {
        ActivityController<VipPurchaseActivity> screen = Robolectric.buildActivity(VipPurchaseActivity.class,
                CeApplication.getInstance().getAppConfig().createVipIntent(main, levels)).setup();
        // recreate() destroys the activity and builds it again from its saved state, the way a
        // rotation does.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen.get();
    }

    private static Fragment fragmentIn(VipPurchaseActivity activity, int containerId) {
        // The fragment manager's list can hold null entries, hence the check. The first fragment
        // whose id equals the container id wins, and null means none was found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getId() == containerId) {
                return f;
            }
        }
        return null;
    }

    private static View productRow(VipPurchaseActivity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        assertNotNull("no product list", list);
        // getChildAt counts only rows currently laid out, not adapter positions, so a row that is
        // not on screen gives null and fails the assertion.
        View row = list.getChildAt(position);
        assertNotNull("no product row " + position, row);
        return row;
    }

    private static String priceText(VipPurchaseActivity activity, int listId, int position) {
        // The price is read from the text of the row's buy button.
        return ((TextView) productRow(activity, listId, position).findViewById(R.id.f_fragment_buy_vip_list_line_buy_button)).getText().toString();
    }

    private static UserProfile viewMyProfile() throws Exception {
        // This fetches the logged-in user's profile from the server rather than reading
        // ProfileStore.
        return call(cb -> UserApi.getUserFile(ProfileStore.getInstance().getUserId(), cb, null));
    }

    /** The purchase failure reports (ReportBuyFail) the server stand-in has received from me. */
    private static int reportsOnServer() {
        try {
            Object server = serverstandin.ApiServer.start(80);
            // The count is read through private fields named model, reports and from. If any of
            // them is renamed, the ReflectiveOperationException becomes an AssertionError and the
            // test fails.
            java.lang.reflect.Field model = server.getClass().getDeclaredField("model");
            model.setAccessible(true);
            Object state = model.get(server);
            java.lang.reflect.Field reports = state.getClass().getDeclaredField("reports");
            reports.setAccessible(true);
            int count = 0;
            for (Object report : (List<?>) reports.get(state)) {
                java.lang.reflect.Field from = report.getClass().getDeclaredField("from");
                from.setAccessible(true);
                // Only reports from the user now logged in are counted, so reports filed by other
                // tests' users do not change the result.
                if (from.getLong(report) == ProfileStore.getInstance().getUserId()) {
                    count++;
                }
            }
            return count;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
