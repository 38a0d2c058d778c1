/*
 * Sets up a layout, finds a button and a divider, then runs two empty setup steps and a step that
 * focuses, fades and raises the button.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.co.R;

public class FocusButtonActivity extends BaseActivity {

    private Button actionButton;
    private View divider;

    public void setupFirstStep() {
    }

    public void setupSecondStep() {
    }

    /**
     * Needs actionButton from onCreate. An alpha of 0.68 leaves the button partly see-through, and
     * bringToFront moves it to the top of its parent's drawing order.
     */
    public void highlightButton() {
        actionButton.requestFocus();
        actionButton.setAlpha(0.68F);
        actionButton.bringToFront();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdbvganfdcuq);

        actionButton = (Button) findViewById(R.id.tswsnftrutah);
        divider = findViewById(R.id.mjoaxxtycfwi);

        setupFirstStep();
        setupSecondStep();
        highlightButton();
    }
}
