/*
 * Profile editing screen: a two-page ViewPager with a tab strip, where page 0 edits the profile
 * and page 1 chooses lover conditions. Clicking the title bar's right area calls the adapter's
 * saveAndFinish, which asks both fragments to save and sets RESULT_OK. Several views are found by
 * resource name at runtime and exposed through public fields. The adapter tracks the fragments the
 * pager actually shows, so saving still reaches them after the activity is recreated.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.fragment.ChooseLoverConditionFragment;
import social.dtftonight.co.activity.fragment.EditProfileFragment;

public class EditProfileActivity extends BaseActivity {
    private final static String TAG = EditProfileActivity.class.getSimpleName();
    public CheckBox firstCheckBox;
    public EditText nameEditText;
    private ImageButton backButton;
    public CheckBox secondCheckBox;
    private EditText inputEditText;
    public TextView statusText;
    private ProfilePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfbdbxfwdvwu);
        // getIdentifier returns 0 when no resource has the given name. These names are resolved at
        // runtime, so a renamed resource is not caught at compile time.
        firstCheckBox = (CheckBox) findViewById(getResources().getIdentifier("evwhmrbpabco", null, getPackageName()));
        nameEditText = (EditText) findViewById(getResources().getIdentifier("jcgmbnyhjoab", null, getPackageName()));
        backButton = (ImageButton) findViewById(getResources().getIdentifier("qhfjldharapx", null, getPackageName()));
        secondCheckBox = (CheckBox) findViewById(getResources().getIdentifier("nqcimxogtvuz", null, getPackageName()));
        inputEditText = (EditText) findViewById(getResources().getIdentifier("akwpucyxajyf", null, getPackageName()));
        statusText = (TextView) findViewById(getResources().getIdentifier("zofybjioyhxu", null, getPackageName()));
        final TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        final PagerSlidingTabStrip tabStrip = findView(R.id.f_activity_edit_profile_tabs_title);
        final ViewPager pager = findView(R.id.f_activity_edit_profile_pagers);
        // The adapter is kept in a field so that the click listener below can reach its current
        // fragments.
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The strip is bound only after the pager has its adapter, because it reads the page count
        // and titles from that adapter.
        tabStrip.setViewPager(pager);
        titleBarView.getRightAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerAdapter.saveAndFinish();
            }
        });
    }

    /**
     * Adapter with exactly two pages that holds the fragment references used for saving.
     */
    private class ProfilePagerAdapter extends FragmentPagerAdapter {
        /**
         * These are the first instances that getItem returns. instantiateItem replaces them with
         * whatever the fragment manager actually holds.
         */
        private EditProfileFragment profileFragment = new EditProfileFragment();
        private ChooseLoverConditionFragment settingsFragment = new ChooseLoverConditionFragment();

        ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Asks page 1 to submit its conditions, then page 0 to save, and then sets RESULT_OK for
         * the caller.
         */
        private void saveAndFinish() {
            settingsFragment.submitConditions();
            profileFragment.saveProfile();
            setResult(RESULT_OK);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the profile tab; any other position, which here can only be 1, is the
            // conditions tab.
            return getString(position == 0 ? R.string.edit_profile_tab_profile : R.string.edit_profile_tab_conditions);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? profileFragment : settingsFragment;
        }

        // after a recreation the pager shows the restored fragments, not getItem's: save with those
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When a fragment for this position is already attached, the superclass returns that
            // one; otherwise it returns getItem's fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                profileFragment = (EditProfileFragment) fragment;
            } else {
                settingsFragment = (ChooseLoverConditionFragment) fragment;
            }
            return fragment;
        }
    }
}
