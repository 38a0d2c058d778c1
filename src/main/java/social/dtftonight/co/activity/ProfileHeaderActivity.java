/*
 * Reuses the private photo screen as it is, except that the title bar hook is overridden to do
 * nothing.
 */
package social.dtftonight.co.activity;

import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.ui.activity.profile.PrivatePhotoActivity;

public class ProfileHeaderActivity extends PrivatePhotoActivity{
    @Override
    protected void onTitleBarReady(TitleBarView titleBar) {
    }

}
