/*
 * Abstract base for account screens holding two string constants, each built by deleting a
 * resource string from a literal; logoutAction serves as an intent extra key.
 */
package social.dtftonight.cecommon.ui.base;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

/**
 * 登录注册基类
 */
public abstract class AccountBaseActivity extends BaseActivity {
    private static final String loginRegisterTag = "LoginRegisterActi(ANILCA),vity"
            .replace(StringUtils.getResourceString(R.string.smgtkanopzgm), "");
    public static final String logoutAction = "logouior.svgt".replace(StringUtils.getResourceString(R.string.tdrhyljlcekb), "");
}
