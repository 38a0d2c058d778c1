/*
 * Collects one line of text and returns it to the caller under RESULT_EXTRA when the title bar's
 * right area is clicked, and HINT_EXTRA can set the field's hint. onCreate sets the layout, then
 * finds the text field, the title bar and four more views looked up by resource name. The three
 * helper methods act on those extra views only when auxLabel was found.
 */
package social.dtftonight.cecommon.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

public class TextInputActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Both extra keys are built at runtime by removing a resource filler from a literal, so
     * callers should use these constants rather than writing the keys out.
     */
    public static final String HINT_EXTRA = "PlahuntsInceHolder".replace(StringUtils.getResourceString(R.string.hint_extra_filler), "");
    public static final String RESULT_EXTRA = "ResultDa(bottom)ta".replace(StringUtils.getResourceString(R.string.result_extra_filler), "");

    private TitleBarView titleBar;
    private EditText textInput;

    public void resetInput() {
        if (auxLabel != null) {
            auxInput.onHoverChanged(false);
        }
    }

    public void hideTip() {
        if (auxLabel != null) {
            auxTip.setVisibility(View.INVISIBLE);
            auxTip.invalidate();
        }
    }

    public void clickConfirm() {
        if (auxLabel != null) {
            auxButton.performClick();
            auxTip.setAlpha(0.2f);
        }
    }

    @Override
    public void onClick(View v) {
        // The text goes into the intent and setResult runs before finish, so the caller receives
        // it; the calls after finish still run, because finish only schedules the close.
        Intent intent = new Intent();
        resetInput();
        intent.putExtra(RESULT_EXTRA, textInput.getText().toString());
        clickConfirm();
        setResult(Activity.RESULT_OK, intent);
        clickConfirm();
        finish();
        hideTip();
        UserHelper.bumpCounters();
    }

    public EditText auxInput;
    public TextView auxLabel;
    private Button auxButton;
    private TextView auxTip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        // getIdentifier finds these views by resource name and returns 0 when no such resource
        // exists.
        auxInput =  (EditText) findViewById(getResources().getIdentifier("eqtijisjgmxm", null, getPackageName()));
        auxLabel = (TextView) findViewById(getResources().getIdentifier("dhmsqrklbpsj", null, getPackageName()));
        auxButton = (Button) findViewById(getResources().getIdentifier("uugbwxkjuzwa", null, getPackageName()));
        auxTip = (TextView) findViewById(getResources().getIdentifier("yndxmybrnsfn", null, getPackageName()));
        titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        textInput = (EditText) findViewById(R.id.text_input_act_edt);
        String hint = getIntent().getStringExtra(HINT_EXTRA);
        // A missing or empty hint leaves the layout's own hint in place.
        if (StringUtils.isNotEmpty(hint)) {
            textInput.setHint(hint);
        }
        titleBar.getRightAreaView().setOnClickListener(this);
    }
}
