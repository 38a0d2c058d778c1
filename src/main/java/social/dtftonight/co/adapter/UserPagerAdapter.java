/*
 * Pages through user profiles, building a new ProfileDetailFragment for each position from that
 * profile and the LoveFragment given at construction. As a state pager adapter, it may destroy
 * off-screen pages and later rebuild them through getItem. addItems either appends to the profile
 * list or replaces it.
 */
package social.dtftonight.co.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.co.activity.fragment.LoveFragment;
import social.dtftonight.co.activity.fragment.ProfileDetailFragment;

public class UserPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = UserPagerAdapter.class.getSimpleName();

    private List<UserProfile> items = new ArrayList<>();
    private LoveFragment fragment;

    public UserPagerAdapter(FragmentManager fm, LoveFragment fragment) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return ProfileDetailFragment.newInstance(items.get(position), fragment);
    }

    public void addItems(List<UserProfile> items, boolean replace) {
        if (replace) {
            this.items.clear();
        }
        // With replace false, new profiles are appended and duplicates are kept. This method does
        // not call notifyDataSetChanged, so the caller has to do that after the count changes.
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
