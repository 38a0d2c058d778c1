// Stand-in for me.xiaopan.psts.PagerSlidingTabStrip, a library that can't be had: hands on to the served
// com.astuetz.PagerSlidingTabStrip (tabs from the pager adapter's page titles); callers use only setViewPager.
package me.xiaopan.psts;

import android.content.Context;
import android.util.AttributeSet;

public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
