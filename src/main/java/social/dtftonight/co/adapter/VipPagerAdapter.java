/*
 * Builds a two-page tab pager for buying VIP levels from a map of price info keyed by level
 * string. The first page lists the message and diamond levels found in the map, and the second
 * shows the top level. Fragments and titles are created once in the constructor, and the pager
 * methods only index into those fixed arrays.
 */
package social.dtftonight.co.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.VipDeadlines;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.utils.VipUtils;
import social.dtftonight.co.activity.fragment.CalendarFragment;
import social.dtftonight.co.activity.fragment.VipListFragment;

public class VipPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both pages are created up front; getItem returns the same instance each time it is asked.
     */
    private BaseFragment[] fragments = new BaseFragment[2];
    private String[] pageTitles = new String[2];

    public VipPagerAdapter(FragmentManager fm, Map<String, VipPriceInfo> vipPriceInfoMap, VipDeadlines deadlines) {
        super(fm);
        // The first page lists the message and diamond levels that are present, the second the top level.
        List<VipPriceInfo> vipList = new ArrayList<>();
        String messageVip = CoreEnums.VipLevel.MessageVip.string();
        if (vipPriceInfoMap.containsKey(messageVip))
            vipList.add(vipPriceInfoMap.get(messageVip));
        String diamondVip = CoreEnums.VipLevel.DiamondVip.string();
        if (vipPriceInfoMap.containsKey(diamondVip))
            vipList.add(vipPriceInfoMap.get(diamondVip));

        Context context = CeApplication.getAppContext();
        // With exactly one of the two levels present, its own name is the title. With both, or
        // with neither, the title is both names joined by " / ".
        pageTitles[0] = vipList.size() == 1 ? VipUtils.getVipLevelText(context, vipList.get(0).VipLevel)
                : VipUtils.getVipLevelText(context, CoreEnums.VipLevel.MessageVip) + " / " + VipUtils.getVipLevelText(context, CoreEnums.VipLevel.DiamondVip);
        pageTitles[1] = VipUtils.getVipLevelText(context, CoreEnums.VipLevel.TopVip);
        fragments[0] = VipListFragment.newInstance(vipList, deadlines);
        // If the map has no top-level entry, Map.get yields null and that null is passed to the
        // fragment.
        fragments[1] = CalendarFragment.newInstance(vipPriceInfoMap.get(CoreEnums.VipLevel.TopVip.string()), deadlines);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // Always 2, the fixed size of the fragments array.
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the title array directly, so positions other than 0 and 1 throw.
        return pageTitles[position];
    }
}
