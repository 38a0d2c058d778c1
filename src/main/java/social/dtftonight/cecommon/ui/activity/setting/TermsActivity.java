/*
 * Shows the terms page by loading CeConfig.TERM_URL into a WebView, with an optional title bar
 * text color. A caller can pass a color resource id under BaseActivity.EXTRA_KEY; without one, the
 * title bar keeps the color from its layout. Unlike the other setting screens, it extends
 * AppCompatActivity directly.
 */
package social.dtftonight.cecommon.ui.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.StackView;

import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;

public class TermsActivity extends AppCompatActivity {
    private ScrollView scrollView;
    public CalendarView calendarView;
    private EditText editText;
    public CheckBox checkBoxAgree;
    private CalendarView calendarViewSecondary;
    public StackView stackView;
    public CheckBox checkBoxNotify;
    public GridView gridView;
    private ListView listView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce_activity_term);

        // Looked up by resource name, so getIdentifier returns 0 for an unknown name. No other
        // code in this class reads these fields.
        scrollView = (ScrollView) findViewById(getResources().getIdentifier("otmcauffnvce", null, getPackageName()));
        calendarViewSecondary = (CalendarView) findViewById(getResources().getIdentifier("lxjnfsmlbmbc", null, getPackageName()));
        checkBoxAgree = (CheckBox) findViewById(getResources().getIdentifier("kqhcfvflbysf", null, getPackageName()));
        editText = (EditText) findViewById(getResources().getIdentifier("jtgnmectlect", null, getPackageName()));
        stackView = (StackView) findViewById(getResources().getIdentifier("tihahwbmhrvk", null, getPackageName()));
        calendarView = (CalendarView) findViewById(getResources().getIdentifier("erhfpmgfsseg", null, getPackageName()));
        gridView = (GridView) findViewById(getResources().getIdentifier("tlnuadakactt", null, getPackageName()));
        checkBoxNotify = (CheckBox) findViewById(getResources().getIdentifier("igivoryihhtf", null, getPackageName()));
        listView = (ListView) findViewById(getResources().getIdentifier("jutwnyznottf", null, getPackageName()));

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.ce_activity_term_title_bar);
        // -1 marks a missing extra. A caller that passes a color resource gets it applied to the
        // centre text, while launching without the extra leaves the title color untouched.
        int colorId = getIntent().getIntExtra(BaseActivity.EXTRA_KEY, -1);
        if (colorId != -1) {
            titleBarView.setCenterTextColorRes(colorId);
        }
        WebView webView = (WebView) findViewById(R.id.ce_activity_term_content);
        webView.loadUrl(CeConfig.TERM_URL);
    }
}
