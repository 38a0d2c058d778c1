/*
 * Plugs app screens into the inherited settings page: title bar setup is empty, TabRouterActivity
 * is the login target, the password entry opens SettingsActivity and the about entry opens
 * TermsActivity.
 */
package social.dtftonight.co.activity;

import android.content.Intent;

import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.ui.activity.setting.SettingActivity;
import social.dtftonight.cecommon.ui.activity.setting.TermsActivity;

public class SettingsDetailActivity extends SettingActivity {
	@Override
protected void setupTitleBar(TitleBarView titleBar) {
	
}
@Override
protected Class<?> getLoginClass() {
	return TabRouterActivity.class;
}
@Override
protected void openModifyPassword() {
	startActivity(new Intent(this, SettingsActivity.class));
}
@Override
protected void openAbout() {
	startActivity(new Intent(this, TermsActivity.class));
}
}
