/*
 * Reuses the login flow but leaves the title bar untouched and maps step numbers to screens: step
 * 2 opens registration and step 3 opens the bottom-tab screen.
 */
package social.dtftonight.co.activity;

import social.dtftonight.cecommon.activity.LoginActivity;
import social.dtftonight.cecommon.customview.TitleBarView;

public class TabRouterActivity extends LoginActivity {
    public static final String EXTRA_SHOW_TAB = extraFlagKey;

    @Override
    protected void setupTitleBar(TitleBarView titleBar) {
    }

    @Override
    protected void goToStep(int step) {
        // Any other step matches no case and launches nothing.
        switch (step) {
            case 2:
                launchActivity(RegisterActivity.class);
                break;
            case 3:
                launchActivity(BottomTabActivity.class);
                break;
        }
    }

}
