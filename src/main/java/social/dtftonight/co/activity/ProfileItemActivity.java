/*
 * Reuses the profile body editor and overrides onTitleBarReady with an empty body, so the title
 * bar gets no extra setup.
 */
package social.dtftonight.co.activity;

import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.ui.activity.profile.ProfileBodyEditActivity;

public class ProfileItemActivity extends ProfileBodyEditActivity {
    @Override
    protected void onTitleBarReady(TitleBarView titleBarView) {
    }
}
