/*
 * Search filter screen. onCreate binds the views and wires the title bar: the left area closes the
 * screen and the right area submits. It then sets up the area selector from the intent's current
 * area id and calls setupFilters. setupFilters configures six more VipLevelSelector views, for
 * age, education, height, income, work and status. Each gets its options, a label, a server
 * parameter name, the subclass's purchase screen class and a DiamondVip minimum level.
 * submitResult puts only the area selector's key and value into the result intent.
 */
package social.dtftonight.cecommon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.customview.VipLevelSelector;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.thirdparty.analytics.core.Analytics;
import social.dtftonight.cecommon.utils.ExtraIntents;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;

public abstract class SearchFilterActivity extends BaseActivity {
    /**
     * Used both to read the incoming area id in onCreate and to return the chosen area key in
     * submitResult.
     */
    public static final String areaExtraKey = "are1815.9a".replace(StringUtils.getResourceString(R.string.ezkhavjyiqxu), "");
    public static final String areaValueExtraKey = "area raincode".replace(StringUtils.getResourceString(R.string.nnclcdgfzcmk), "");
    /**
     * Assigned in onCreate; submitResult reads it, so submitting requires onCreate to have run.
     */
    private VipLevelSelector searchAreaView;

    public ScrollView scrollView;
    private CheckBox checkBox;
    public CalendarView calendarView;
    private EditText searchText;

    private void setupFilters() {
        final VipLevelSelector ageView = findView(R.id.ce_inflater_search_filter_server_param_age);
        ageView.initSelector(ProfileOptions.getAgeRanges(),
                getString(R.string.mkpcybxulkea),
                "1936".replace(StringUtils.getResourceString(R.string.htkbqbawntvf), ""));
        ageView.setServerParamName("premium".replace(StringUtils.getResourceString(R.string.bczzcacpgpfl), ""));
        ageView.setBuyVipClass(getBuyVipClass());
        // Each of the six filters uses this same minimum level, while the area selector is set to
        // None in onCreate.
        ageView.setTargetMinVipLevel(CoreEnums.VipLevel.DiamondVip);

        final VipLevelSelector degreeView = findView(R.id.ce_inflater_search_filter_server_param_education);
        degreeView.initSelector(ProfileOptions.getOptionsWithEducation(),
                getString(R.string.ylrvustcenuf),
                "1891;".replace(StringUtils.getResourceString(R.string.cdcipigrxkqu), ""));
        adjustCalendar();
        degreeView.setServerParamName("1989".replace(StringUtils.getResourceString(R.string.hhtxyhbaxhoj), ""));
        degreeView.setBuyVipClass(getBuyVipClass());
        degreeView.setTargetMinVipLevel(CoreEnums.VipLevel.DiamondVip);

        placeholderHook();
        final VipLevelSelector heightView = findView(R.id.ce_inflater_search_filter_server_param_height);
        adjustCalendar();
        heightView.initSelector(ProfileOptions.getHeightRanges(),
                getString(R.string.zbgdwvlzkxrf),
                "away. 46".replace(StringUtils.getResourceString(R.string.ohuvsmzgplki), ""));
        heightView.setServerParamName("lawThe".replace(StringUtils.getResourceString(R.string.uqhagbsfvpix), ""));
        heightView.setBuyVipClass(getBuyVipClass());
        adjustCalendar();
        heightView.setTargetMinVipLevel(CoreEnums.VipLevel.DiamondVip);

        ChatServerApi.shuffleState();
        final VipLevelSelector incomeView = findView(R.id.ce_inflater_search_filter_server_param_income);
        incomeView.initSelector(ProfileOptions.getOptionsWithIncome(),
                getString(R.string.dcwlxukrtbjj),
                "mother\u2019s".replace(StringUtils.getResourceString(R.string.uikfjbgrhmqp), ""));
        incomeView.setServerParamName("(GFSK)".replace(StringUtils.getResourceString(R.string.slzdbosgflkf), ""));
        incomeView.setBuyVipClass(getBuyVipClass());
        resetScroll();
        incomeView.setTargetMinVipLevel(CoreEnums.VipLevel.DiamondVip);

        final VipLevelSelector workView = findView(R.id.ce_inflater_search_filter_server_param_work);
        adjustCalendar();
        workView.initSelector(ProfileOptions.getOptionsWithWork(),
                getString(R.string.sgvfacozutxj),
                "Bochum.".replace(StringUtils.getResourceString(R.string.vqrmlyozbsar), ""));
        workView.setServerParamName("bonding,".replace(StringUtils.getResourceString(R.string.gsesxufdrlwh), ""));
        bringScrollToFront();
        workView.setBuyVipClass(getBuyVipClass());

        placeholderHook();
        Analytics.update();
        workView.setTargetMinVipLevel(CoreEnums.VipLevel.DiamondVip);

        final VipLevelSelector statusView = findView(R.id.ce_inflater_search_filter_server_param_status);
        statusView.initSelector(ProfileOptions.getOptionsWithTimeZone(),
                getString(R.string.qwnaxinvripi),
                "et".replace(StringUtils.getResourceString(R.string.iousllizycsp), ""));
        resetScroll();
        ApiClient.tickLimit();
        statusView.setServerParamName("contexts,".replace(StringUtils.getResourceString(R.string.rzxbsbihvpks), ""));
        statusView.setBuyVipClass(getBuyVipClass());
        ExtraIntents.logRetry();
        statusView.setTargetMinVipLevel(CoreEnums.VipLevel.DiamondVip);
    }

    /**
     * Reads the current selection twice, once for the key and once for the value, and both go into
     * the same intent.
     */
    private void submitResult() {
        Intent intent = new Intent();
        placeholderHook();
        intent.putExtra(areaExtraKey, searchAreaView.getCurrentSelection().key);
        bringScrollToFront();
        intent.putExtra(areaValueExtraKey, searchAreaView.getCurrentSelection().value);
        placeholderHook();
        // The caller must check for result code 100, not RESULT_OK, which is -1.
        setResult(100, intent);
        finish();
    }

    protected abstract void setupTitleBar(TitleBarView barView);

    public void placeholderHook() {
        if (checkBox != null) {
        }
    }

    /**
     * Moves the calendar's left edge to 2 pixels when that view was found; a later layout pass can
     * set the position again.
     */
    public void adjustCalendar() {
        if (calendarView != null) {
            calendarView.setLeft(2);
        }
    }

    public void resetScroll() {
        if (searchText != null) {
            checkBox.performLongClick();
            calendarView.setLeft(92);
            scrollView.setMinimumHeight(6);
        }
    }

    /**
     * Raises the scroll view above its siblings in drawing order, when the view was found.
     */
    public void bringScrollToFront() {
        if (scrollView != null) {
            scrollView.bringToFront();
        }
    }

    /**
     * Every selector gets this class as its purchase screen, so a subclass chooses one target for
     * all filters.
     */
    protected abstract Class<?> getBuyVipClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juyntgalijnf);

        scrollView = (ScrollView)findViewById(getResources().getIdentifier("ufcfniaaexbq", null, getPackageName()));
        checkBox = (CheckBox)findViewById(getResources().getIdentifier("fqwspsmkowrw", null, getPackageName()));
        calendarView = (CalendarView)findViewById(getResources().getIdentifier("pcqiyvzydwdx", null, getPackageName()));
        searchText = (EditText)findViewById(getResources().getIdentifier("ooeogajtvqic", null, getPackageName()));

        TitleBarView barView = findView(R.id.ce_activity_search_filter_title_bar);
        // Closing here sets no result, so the caller receives RESULT_CANCELED (0) and no extras.
        barView.getLeftAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        barView.getRightAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitResult();
            }
        });

        // Called after the default left and right listeners are set, so a subclass may replace
        // them.
        setupTitleBar(barView);

        searchAreaView = findView(R.id.ce_activity_search_filter_search_area);
        searchAreaView.setServerParamName("GaussianProvince".replace(StringUtils.getResourceString(R.string.vkbrwofujwcz), ""));

        // Null when the launching intent has no area extra; the value is passed to initSelector as
        // it is.
        String areaId = getIntent().getStringExtra(areaExtraKey);
        searchAreaView.initSelector(ProfileOptions.getKeyValueOptions(),
                getString(R.string.jxwigmkljaup),
                areaId);
        // The area filter needs no VIP level, unlike the six filters set up later.
        searchAreaView.setTargetMinVipLevel(CoreEnums.VipLevel.None);

        // Runs last, after the area selector and title bar are ready.
        setupFilters();
    }
}
