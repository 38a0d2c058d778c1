/*
 * Body-show screen built on MyBodyShowActivity. It supplies its own list adapter, sets a title-bar
 * icon, and opens ProfileItemActivity for a result when the right action is clicked.
 */
package social.dtftonight.co.activity;

import android.content.Context;
import android.content.Intent;

import social.dtftonight.cecommon.adapter.BodyShowListAdapter;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.ui.activity.profile.MyBodyShowActivity;
import social.dtftonight.co.R;
import social.dtftonight.co.adapter.ContextBaseAdapter;

public class ProfileActivity extends MyBodyShowActivity {
    @Override
    protected BodyShowListAdapter createAdapter(Context context) {
        return new ContextBaseAdapter(context);
    }

    @Override
    protected void onTitleBarReady(TitleBarView titleBar) {
        titleBar.setRightIcon(R.drawable.leftwrnjzxhb);
    }

    @Override
    protected void onRightActionClick() {
        // Request code 1 identifies this launch when its result comes back.
        startActivityForResult(new Intent(this, ProfileItemActivity.class), 1);
    }
}
