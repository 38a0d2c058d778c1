/*
 * Shows the messages of one behavior type, chosen by an int intent extra, in a RecyclerView with
 * dividers. onCreate looks up several widgets by resource name and reads the type from the intent,
 * defaulting to Visitor. It then sets the title bar text for the Visitor and MutualLove types and
 * hands the resolved type to a MessageBehaviorAdapter that fills the list.
 */
package social.dtftonight.cecommon.ui.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.StackView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.MessageBehaviorAdapter;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.utils.StringUtils;

public class VisitorMessageActivity extends BaseActivity {

    /**
     * The extra key is built at class load by removing a resource string from the literal. Senders
     * must use this constant rather than writing their own key string, or the type extra will not
     * be found.
     */
    public static final String EXTRA_BEHAVIOR_TYPE = "MessageBehaviorT2009).ype".replace(StringUtils.getResourceString(R.string.filler_behavior_type_key), "");

    protected MessageBehaviorAdapter messageAdapter;
    private GridView photoGrid;
    private StackView stackView;
    public CheckBox selectCheckBox;
    private Button actionButton;
    public ImageButton backButton;
    private EditText inputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce_activity_visitor_hm);

        // Ids are resolved by name at run time; a name that does not resolve gives id 0, and the
        // field is then null.
        photoGrid = (GridView) findViewById(getResources().getIdentifier("hxwuoeefwmcq", null, getPackageName()));
        stackView = (StackView) findViewById(getResources().getIdentifier("ygvrvvngqsis", null, getPackageName()));
        selectCheckBox = (CheckBox) findViewById(getResources().getIdentifier("nklbodzybcxv", null, getPackageName()));
        backButton = (ImageButton) findViewById(getResources().getIdentifier("ysjgqclzpkgx", null, getPackageName()));
        actionButton = (Button) findViewById(getResources().getIdentifier("pgcjulzhjyrp", null, getPackageName()));
        inputText = (EditText) findViewById(getResources().getIdentifier("nfvqjdzjpnhm", null, getPackageName()));

        // The extra holds the enum's int value; when it is absent, the Visitor value is used, so a
        // plain launch shows visitors.
        int type = getIntent().getIntExtra(EXTRA_BEHAVIOR_TYPE, CoreEnums.MessageBehaviorType.Visitor.val());
        // This is the enum's own int-based valueOf, not Enum.valueOf(String); the switch below
        // relies on it returning a constant.
        CoreEnums.MessageBehaviorType behaviorType = CoreEnums.MessageBehaviorType.valueOf(type);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.ce_activity_visitor_hm_title_bar_view);

        // Only Visitor and MutualLove set a title here; any other type keeps whatever title the
        // layout gives the title bar.
        switch (behaviorType) {

            case Visitor:
                titleBarView.setCenterTitleText(getString(R.string.visitor_title));
                break;
            case MutualLove:
                // The MutualLove title is the string resource with three successive replace steps.
                // Each target and each replacement is itself a literal with a filler resource
                // string removed, applied left to right to the result of the previous step.
                titleBarView.setCenterTitleText(getString(R.string.mutual_love_title).replace("ielmCiochonlvxdmbib".replace(StringUtils.getResourceString(R.string.filler_mutual_love_first_target), ""), "remote".replace(StringUtils.getResourceString(R.string.filler_mutual_love_first_replacement), "")).replace("moofqsi1981,wwnoe".replace(StringUtils.getResourceString(R.string.filler_mutual_love_second_target), ""), "cheaper".replace(StringUtils.getResourceString(R.string.filler_mutual_love_second_replacement), "")).replace("kndgsbwuis,\u201dlqad".replace(StringUtils.getResourceString(R.string.filler_mutual_love_third_target), ""), "2005).".replace(StringUtils.getResourceString(R.string.filler_mutual_love_third_replacement), "")));
                break;
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ce_activity_visitor_hm_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The divider follows the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built with only a context.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter gets the same resolved behavior type used for the title, so the title and
        // the list contents are chosen by one value.
        messageAdapter = new MessageBehaviorAdapter(this, behaviorType);
        recyclerView.setAdapter(messageAdapter);
    }
}
