/*
 * Lets the user toggle labels in two lists, starting from labels passed in the launching intent,
 * and returns the chosen set to the caller. onCreate copies the incoming labels into
 * selectedLabels and fills two LabelListViews with the keys of the age-range and height-range
 * option pairs. Both lists send taps to onItemClick, which switches the tapped item's background
 * and tag between two colour resources and adds or removes its text in selectedLabels. Confirm
 * returns selectedLabels under RESULT_LABELS with result code 9, and cancel finishes without
 * setting a result.
 */
package social.dtftonight.cecommon.ui.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.LabelListAdapter;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.LabelListView;
import social.dtftonight.cecommon.utils.Pair;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;

public class LabelPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = LabelPickerActivity.class.getSimpleName();
    /**
     * The key is computed once, when the class is initialised, by deleting every occurrence of a
     * string resource from a literal. Callers should use this constant rather than retyping a
     * literal, so that sender and receiver agree on the key.
     */
    public static final String EXTRA_LABELS = "ExtrJr.,aLabels".replace(StringUtils.getResourceString(R.string.kdnnybtkoatk), "");

    /**
     * Derived the same way as EXTRA_LABELS, and read by the caller from the result intent.
     */
    public static final String RESULT_LABELS = "shelabel".replace(StringUtils.getResourceString(R.string.urhxuhdmllqw), "");

    private GridView labelGrid;

    /**
     * Labels currently chosen, in the order they were added. The click handler and the confirm
     * button share this list, and onItemClick limits it to six entries.
     */
    private ArrayList<String> selectedLabels = new ArrayList<String>();

    public CalendarView headerView;
    private ImageButton backButton;
    private CalendarView contentView;
    public CalendarView footerView;
    private EditText searchInput;
    private CheckBox optionCheck;

    public void enableSearch() {
        if (searchInput != null) {
            searchInput.setActivated(true);
        }
    }
    
    /**
     * Only contentView is checked for null. The other four views are used directly, so they must
     * exist in the layout whenever contentView does.
     */
    public void switchToLabelMode() {
        if (contentView != null) {
            backButton.setLongClickable(false);
            optionCheck.setLongClickable(false);
            labelGrid.setActivated(true);
            searchInput.setActivated(false);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyiljsaaujau);
        
        // Views are found by resource name at runtime through getIdentifier, not through
        // compile-time R.id constants.
        headerView = (CalendarView) findViewById(getResources().getIdentifier("ozoettrvpqxh", null, getPackageName()));
        backButton = (ImageButton) findViewById(getResources().getIdentifier("osauqbjjtnct", null, getPackageName()));
        contentView = (CalendarView) findViewById(getResources().getIdentifier("owgdmjjltoth", null, getPackageName()));
        footerView = (CalendarView) findViewById(getResources().getIdentifier("fdhgzxhmfvmd", null, getPackageName()));
        searchInput = (EditText) findViewById(getResources().getIdentifier("jalzzwirokns", null, getPackageName()));
        optionCheck = (CheckBox) findViewById(getResources().getIdentifier("jxtbxgzyiuzq", null, getPackageName()));
        labelGrid = (GridView) findViewById(getResources().getIdentifier("evbtiscvjwuo", null, getPackageName()));

        // The extra may be absent, and then selectedLabels starts empty. This same, possibly null,
        // list is also given to both adapters below.
        ArrayList<String> labels = getIntent().getStringArrayListExtra(EXTRA_LABELS);
        if (labels != null) {
            selectedLabels.addAll(labels);
        }

        findView(R.id.f_include_intercept_labels_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findView(R.id.f_include_intercept_label_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                result.putStringArrayListExtra(LabelPickerActivity.RESULT_LABELS, selectedLabels);
                // The result code is 9, not RESULT_OK, so the caller must test for 9 before
                // reading RESULT_LABELS.
                setResult(9, result);
                finish();
            }
        });

        LabelListView characterList = findView(R.id.f_include_intercept_label_character_list);
        characterList.setOnItemClickListener(this);

        LabelListView bodyDescriptionList = findView(R.id.f_include_intercept_label_body_description_list);
        bodyDescriptionList.setOnItemClickListener(this);

        // Both adapters get the original incoming list, not selectedLabels, so any preselection
        // they show comes from what the caller passed.
        LabelListAdapter adapter = new LabelListAdapter(this, false, labels);
        // The items shown in this list are the keys of the age-range option pairs.
        adapter.addItems(Pair.keysOf(ProfileOptions.getAgeRangeOptions()));
        characterList.setAdapter(adapter);

        LabelListAdapter adapter2 = new LabelListAdapter(this, false, labels);
        // This second list shows the keys of the height-range option pairs.
        adapter2.addItems(Pair.keysOf(ProfileOptions.getHeightRangeOptions()));
        bodyDescriptionList.setAdapter(adapter2);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each clicked item view must be a TextView whose text is the label and whose tag is an
        // Integer. Otherwise the casts fail, and a missing tag throws while it is unboxed.
        final String label = ((TextView) view).getText().toString();
        switchToLabelMode();

        int resId = (Integer) view.getTag();
        enableSearch();
        // The tag holds the selection state: if it equals the selected colour, the item is
        // selected, and any other value means it is not. For example, tapping a selected "A" sets
        // the background and tag to the other colour and removes "A" from the list.
        if (resId == R.color.ebmppeppkpsu) {
            // Already selected, remove.
            view.setBackgroundResource(R.color.agnyfmuymfwc);
            view.setTag(R.color.agnyfmuymfwc);
            if (selectedLabels.contains(label)) {
                selectedLabels.remove(label);
            }
        } else {
            // If the same text was already chosen in the other list, tapping it here changes
            // nothing.
            if (!selectedLabels.contains(label)) {
                // With six labels already chosen, a seventh tap only shows a toast. The view keeps
                // its state and the list is unchanged.
                if (selectedLabels.size() >= 6) {
                    showToastRes(R.string.nshyniokzwnp);
                } else {
                    selectedLabels.add(label);
                    view.setBackgroundResource(R.color.ebmppeppkpsu);
                    view.setTag(R.color.ebmppeppkpsu);
                }
            }
        }
    }
}
