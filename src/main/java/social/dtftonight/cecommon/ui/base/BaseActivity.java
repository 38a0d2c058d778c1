/*
 * Serves as the portrait-only base screen for the app. onCreate inflates the layout a subclass
 * names through getLayoutId, looks up five optional views by resource identifier, then hands off
 * to the subclass's initViews. switchFragment adds all given fragments to one container in a
 * single transaction and shows only the chosen one. The toolbar helpers install a toolbar with an
 * up button and a title. refreshLayout and activateStackView are called from several of these
 * paths and from onResume, and each touches views only when its guard field was found in onCreate.
 */
package social.dtftonight.cecommon.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.StackView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.VipUtils;
import social.dtftonight.cecommon.utils.billing.BillingPurchase;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    public StackView stackView;
    private ImageButton imageButton;
    private CalendarView calendarView;
    private ScrollView scrollView;
    public EditText inputField;

    /**
     * Adds every fragment to the same container, tagged with its class name, and hides all but the
     * one at defaultPos, all in one commit. With three fragments and defaultPos 1, fragments 0 and
     * 2 are added hidden and fragment 1 stays visible. A defaultPos outside 0..length-1 leaves all
     * of them hidden, and two fragments of the same class share one tag.
     */
    protected void switchFragment(int containerViewId, int defaultPos, Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        activateStackView();

        BillingPurchase.prepare();

        for (int i = 0; i < fragments.length; i++) {
            Fragment f = fragments[i];
            transaction.add(containerViewId, f, f.getClass().getName());

            if (i != defaultPos) {
                transaction.hide(f);
            }
        }

        transaction.commit();

        refreshLayout();
    }

    /**
     * Resolves the string resource to text and delegates to setupToolbarTitle.
     */
    public void setupToolbar(Toolbar toolbar, int titleResId) {
        setupToolbarTitle(toolbar, getString(titleResId));
        refreshLayout();
    }

    public void setupToolbarTitle(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        refreshLayout();
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        refreshLayout();

        // getSupportActionBar can return null, so the up arrow and the title are set only when an
        // action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByIdCompat(int id) {
        return (T) findViewById(id);
    }

    protected View findViewByName(String name) {
        int id = getIdByName(name);
        return findViewByIdCompat(id);
    }

    /**
     * Looks up an id resource by name at runtime in this app's own package. getIdentifier returns
     * 0 when nothing matches, and findViewByName then gets no view.
     */
    protected int getIdByName(String idName) {
        return getResources().getIdentifier(idName, "idrolling".replace(StringUtils.getResourceString(R.string.mkqkeauesttw), ""), getPackageName());
    }

    protected abstract int getLayoutId();

    protected int getDrawableIdByName(String name) {
        return getResources().getIdentifier(name, "dralawwable".replace(StringUtils.getResourceString(R.string.ufxxtpbyhbku), ""), getPackageName());
    }

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait before the content view is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());

        // Each lookup passes a null type to getIdentifier, so the name alone must identify the
        // resource. A name that matches no resource or no view leaves its field null, which the
        // null checks in the methods below rely on.
        this.inputField = (EditText) findViewById(getResources().getIdentifier("iyxkxumqifvq", null, getPackageName()));
        this.scrollView = (ScrollView) findViewById(getResources().getIdentifier("wgqyojdavoye", null, getPackageName()));
        this.calendarView = (CalendarView) findViewById(getResources().getIdentifier("mttazzktecip", null, getPackageName()));
        this.imageButton = (ImageButton) findViewById(getResources().getIdentifier("rppajzxzkdfw", null, getPackageName()));
        this.stackView = (StackView) findViewById(getResources().getIdentifier("vrdnpnbjobpj", null, getPackageName()));
        // initViews runs last, so subclasses can use both the inflated layout and the fields
        // looked up above.
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseScroll();
        analyticsstandin.AnalyticsAgent.onPause(this);
        onPauseInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLayout();
        VipUtils.resetVipFlags();
        analyticsstandin.AnalyticsAgent.onResume(this);
        activateStackView();
    }

    public void onPauseInput() {
        if (inputField != null) {
        }
    }

    public void onPauseScroll() {
        if (scrollView != null) {
        }
    }

    /**
     * Only when the calendar view was found, gives the scroll view a left position of 4 and a
     * minimum height of 90, fires a click on it and sends a hover change to the input field.
     */
    public void refreshLayout() {
        if (calendarView != null) {
            int height = 90;
            scrollView.setLeft(4);
            scrollView.setMinimumHeight(height);
            scrollView.performClick();
            inputField.onHoverChanged(false);
        }
    }

    /**
     * Marks the stack view activated, but only when the image button was found in onCreate.
     */
    public void activateStackView() {
        if (imageButton != null) {
            stackView.setActivated(true);
        }
    }
}
