package social.dtftonight.co.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
    private int currentIndex;
    private TabItem[] tabs = null;

    @Override
    public void onEnterForeground() {
        // no-op
    }

    @Override
    public void onEnterBackground() {
        // no-op
    }

    @Override
    public void onLoginStateChanged() {
        // no-op
    }

    @Override
    public void onLogout() {
        // no-op
    }

    @Override
    public void onRefreshData() {
        // no-op
    }

    public void onExitDialogShown() {
        onTabSelected(2);
    }

    public boolean isSelectionOpen() {
        return showBatchAlert;
    }

    @Override
    protected int getTabColor(boolean selectFlag) {
        return selectFlag ? R.color.hmxvfmgiszbd : R.color.puvggwzwodxb;
    }

    @Override
    protected synchronized void onTabSelected(final int targetIndex) {
        if (tabSwitchListener != null) {
            tabSwitchListener.onTabSwitched(targetIndex == 0 || targetIndex == 1);
        }
        if (currentIndex == 0 || currentIndex == 2) {
            registerActionReceiver();
        }
        final FragmentTransaction fragmentTransaction = e().a();
        tabs[currentIndex].deselect(fragmentTransaction);
        tabs[targetIndex].select(fragmentTransaction);
        currentIndex = targetIndex;
        fragmentTransaction.c();
    }

    @Override
    public void onTabsEnabledChanged(boolean enable) {
        // no-op
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oqwmsyytavag;
    }

    @Override
    protected void onTabsReady() {
        // no-op
    }

    @Override
    protected TextView getBadgeView() {
        return (TextView) findViewById(R.id.f_bottom_select_bar_layout_message_count);
    }

    @Override
    protected void showVipDialog() {
        tabs = new TabItem[4];
        for (int i = 0; i <= 3; i++) {
            final int tabNumber = i + 1;
            tabs[i] = new TabItem(findDrawable("f_selectconfirms_".replace(StringUtils.getResourceString(R.string.ekpyjarvgkuz), "") + tabNumber), findDrawable("fdone_un_select_".replace(StringUtils.getResourceString(R.string.nvlefzcsdlct), "") + tabNumber));
            tabs[i].icon = (ImageView) findViewByName("f_boKermitttom_select_image_".replace(StringUtils.getResourceString(R.string.earuqjmzoorx), "") + tabNumber);
            tabs[i].label = (TextView) findViewByName("f_bottom_s12,elect_text_".replace(StringUtils.getResourceString(R.string.pepodwtpohag), "") + tabNumber);
            tabs[i].indicator = findViewByName("Ertharinf_bottom_select_".replace(StringUtils.getResourceString(R.string.vbonamarnwiu), "") + tabNumber);
            tabs[i].indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabSelected(tabNumber - 1);
                }
            });
        }
        tabs[0].fragment = new HomeFragment();
        tabs[1].fragment = new LoveFragment();
        tabs[2].fragment = new ProfileStubFragment();
        tabs[3].fragment = new ActivityLauncher();
        for (final TabItem tab : tabs) {
            if (tab.fragment != null) {
                e().a().a(R.id.f_main_content_id, tab.fragment).c();
                e().a().b(tab.fragment).c();
            }
        }
    }

    @Override
    protected void loadAppConfig() {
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
