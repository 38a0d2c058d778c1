/*
 * Abstract activity base that adds only a public tag constant, built by deleting a resource string
 * from a literal.
 */
package social.dtftonight.cecommon.ui.base;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

/**
 * activity基础类
 */
public abstract class CommonBaseActivity extends MessageBarBaseActivity {
    public static final String tag = "FromCprocesshat".replace(StringUtils.getResourceString(R.string.xebnwxvofsao), "");
}
