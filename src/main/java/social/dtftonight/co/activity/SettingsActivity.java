/*
 * Takes over ModifyPasswordActivity's behaviour unchanged under this activity's name.
 */
package social.dtftonight.co.activity;

import social.dtftonight.cecommon.ui.activity.setting.ModifyPasswordActivity;

public class SettingsActivity extends ModifyPasswordActivity {
}
