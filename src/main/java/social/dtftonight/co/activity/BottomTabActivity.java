/*
 * Main screen with four bottom tabs, each a TabItem that pairs an icon, a label, a clickable
 * indicator and a fragment. setupTabs builds the tabs, adds each fragment to the shared content
 * container or reuses one the fragment manager restored, and then hides them all. onTabSelected
 * deselects the old tab and selects the new one in one transaction and records currentIndex, which
 * refreshCurrentTab reads. A click on tab n's indicator calls onTabSelected(n - 1), and most
 * base-class hooks are overridden to do nothing.
 */
package social.dtftonight.co.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.messagebar.TopMessageBar;
import social.dtftonight.cecommon.ui.activity.BaseExitDialogActivity;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.ChatBarDefaults;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.fragment.ActivityLauncher;
import social.dtftonight.co.activity.fragment.HomeFragment;
import social.dtftonight.co.activity.fragment.LoveFragment;
import social.dtftonight.co.activity.fragment.ProfileStubFragment;

/**
 * Bottom tabs
 */
public class BottomTabActivity extends BaseExitDialogActivity {
    public static final String EXTRA_SHOW_BATCH_HI_ALERT = batchAlertExtra;
    /**
     * Index into tabs of the shown tab, from 0 to 3. It starts at 0, and only onTabSelected
     * updates it.
     */
    private int currentIndex;
    /**
     * Stays null until setupTabs runs, so onTabSelected and refreshCurrentTab must not run before
     * it.
     */
    private TabItem[] tabs = null;

    @Override
    public void onVipInfoLoaded() {
        // no-op
    }

    @Override
    public void onSearchFilterChanged() {
        // no-op
    }

    @Override
    public void onProfileEdited() {
        // no-op
    }

    @Override
    public void onLogoutAction() {
        // no-op
    }

    @Override
    public void onHeadPhotoUploaded() {
        // no-op
    }

    /**
     * Passes index 2, the third tab, whose fragment setupTabs sets to ProfileStubFragment.
     */
    public void showMessagesTab() {
        onTabSelected(2);
    }

    public boolean shouldShowBatchHiAlert() {
        return showBatchAlert;
    }

    @Override
    protected int getTabColor(boolean selectFlag) {
        // Returns a colour resource id, not a colour value.
        return selectFlag ? R.color.hmxvfmgiszbd : R.color.puvggwzwodxb;
    }

    /**
     * Synchronized so that two selections cannot interleave the deselect/select pair and the
     * currentIndex update.
     */
    @Override
    protected synchronized void onTabSelected(final int targetIndex) {
        if (messageBar != null) {
            // The message bar is set to foreground only for tabs 0 and 1; selecting tab 3, for
            // example, passes false.
            messageBar.setForeground(targetIndex == 0 || targetIndex == 1);
        }
        // This tests the tab being left, not the target. currentIndex still holds the old value
        // here, so leaving tab 0 or 2 calls refreshOnDoubleTap.
        if (currentIndex == 0 || currentIndex == 2) {
            refreshOnDoubleTap();
        }
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The old tab is deselected before the new one is selected within the same transaction.
        // Selecting the current tab again runs deselect and then select on the same item.
        tabs[currentIndex].deselect(fragmentTransaction);
        tabs[targetIndex].select(fragmentTransaction);
        currentIndex = targetIndex;
        // currentIndex is updated before commit, and commit schedules the transaction rather than
        // applying it at once.
        fragmentTransaction.commit();
    }

    @Override
    public void setLoading(boolean enable) {
        // no-op
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.oqwmsyytavag;
    }

    @Override
    protected void loadUserInfo() {
        // no-op
    }

    @Override
    protected TextView findBadgeView() {
        return (TextView) findViewById(R.id.f_bottom_select_bar_layout_message_count);
    }

    @Override
    protected void setupTabs() {
        tabs = new TabItem[4];
        // Builds tabs 0 to 3. The resource names take the 1-based tabNumber, so tabs[0] is wired
        // to names that end in 1.
        for (int i = 0; i <= 3; i++) {
            // The click listener below captures this value. It is a fresh final variable per
            // iteration, so each listener keeps its own number.
            final int tabNumber = i + 1;
            tabs[i] = new TabItem(getDrawableIdByName("f_selectconfirms_".replace(StringUtils.getResourceString(R.string.ekpyjarvgkuz), "") + tabNumber), getDrawableIdByName("fdone_un_select_".replace(StringUtils.getResourceString(R.string.nvlefzcsdlct), "") + tabNumber));
            tabs[i].icon = (ImageView) findViewByName("f_boKermitttom_select_image_".replace(StringUtils.getResourceString(R.string.earuqjmzoorx), "") + tabNumber);
            tabs[i].label = (TextView) findViewByName("f_bottom_s12,elect_text_".replace(StringUtils.getResourceString(R.string.pepodwtpohag), "") + tabNumber);
            tabs[i].indicator = findViewByName("Ertharinf_bottom_select_".replace(StringUtils.getResourceString(R.string.vbonamarnwiu), "") + tabNumber);
            tabs[i].indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the 1-based number back into the 0-based array index.
                    onTabSelected(tabNumber - 1);
                }
            });
        }
        // The fragments are set after the view loop, so all four tabs have one when the loop below
        // runs.
        tabs[0].fragment = new HomeFragment();
        tabs[1].fragment = new LoveFragment();
        tabs[2].fragment = new ProfileStubFragment();
        tabs[3].fragment = new ActivityLauncher();
        for (final TabItem tab : tabs) {
            if (tab.fragment != null) {
                // The class name serves as the tag, so the lookup finds a restored fragment of
                // this same class.
                String tag = tab.fragment.getClass().getName();
                BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
                if (restored != null) {
                    tab.fragment = restored;   // recreated: the restored tab is kept, not added a second time
                } else {
                    // A new fragment is added to the shared container under its tag, so a later
                    // recreation can find it there.
                    getSupportFragmentManager().beginTransaction().add(R.id.f_main_content_id, tab.fragment, tag).commit();
                }
                // Each fragment, restored or new, is hidden here; a tab shows only after
                // onTabSelected selects it.
                getSupportFragmentManager().beginTransaction().hide(tab.fragment).commit();
            }
        }
    }

    @Override
    protected void refreshCurrentTab() {
        // Only tab 0 has refresh behaviour here, and it hands off to HomeFragment; tab 1 and tabs
        // 2 and 3 do nothing.
        switch (currentIndex) {
            case 0:
                ((HomeFragment) tabs[0].fragment).refreshCurrentTab();
                break;
            case 1:
                break;
        }
    }

    @Override
    protected TopMessageBar createMessageBar() {
        return new ChatBarDefaults();
    }
}
