/*
 * Backs a two-page fragment pager, with a recording list at position 0 and a private photo
 * fragment at position 1, both created once in the constructor. instantiateItem replaces the
 * cached references with the fragments the FragmentManager actually attaches. As a result,
 * getAlbumFragment and getPhotoFragment return the live instances. Page titles come from string
 * resources chosen by position.
 */
package social.dtftonight.co.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.fragment.PrivatePhotoFragment;
import social.dtftonight.co.activity.fragment.RecordingListFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment[] fragments;
    private RecordingListFragment albumFragment;
    private PrivatePhotoFragment photoFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new BaseFragment[2];
        albumFragment = new RecordingListFragment();
        photoFragment = new PrivatePhotoFragment();
        // The array order fixes the page order; getItem, getCount and instantiateItem all assume
        // index 0 is the album page and index 1 is the photo page.
        fragments[0] = albumFragment;
        fragments[1] = photoFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    // after a recreation the pager shows the restored fragments, not getItem's: refresh those
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            albumFragment = (RecordingListFragment) fragment;
        } else {
            // Any position other than 0 is cast to PrivatePhotoFragment, which holds only because
            // getCount is 2.
            photoFragment = (PrivatePhotoFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the posts title, and any other position gets the members title.
        return StringUtils.getResourceString(position == 0 ? R.string.home_tab_posts : R.string.home_tab_members);
    }

    public RecordingListFragment getAlbumFragment() {
        return albumFragment;
    }

    public PrivatePhotoFragment getPhotoFragment() {
        return photoFragment;
    }
}
