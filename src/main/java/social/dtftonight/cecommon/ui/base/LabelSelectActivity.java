/*
 * Lets the user choose up to six profile labels from two tag layouts and saves them to the
 * profile. initViews fills each layout from a label list, links the two layouts so their combined
 * selection never passes six, and restores the current user's saved labels. Tag clicks toggle a
 * tip once the limit is reached. The title bar's right area sends the chosen labels through
 * UserApi and stores the returned profile.
 */
package social.dtftonight.cecommon.ui.base;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.customview.flowlayout.FlowTagLayout;
import social.dtftonight.cecommon.customview.flowlayout.FlowTagView;
import social.dtftonight.cecommon.customview.flowlayout.TagAdapter;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.Pair;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

//用户可以选择的个人简介标签
public class LabelSelectActivity extends BaseActivity implements View.OnClickListener, FlowTagLayout.OnTagClickListener {
    private static final String TAG = "LabelSelectActivistandsty".replace(StringUtils.getResourceString(R.string.label_select_tag_filler), "");
    private List<String> characterLabels;
    private FlowTagLayout bodyTypeLayout;
    private FlowTagLayout characterLayout;
    private List<String> bodyTypeLabels;
    private TextView tipView;

    /**
     * Maps selected positions back to label strings, character labels first and body type labels
     * after; each selected set is copied into a list before iterating.
     */
    private List<String> getSelectedLabels() {
        List<String> retList = new ArrayList<>();
        List<Integer> characters_list = new ArrayList<>(characterLayout.getSelectedList());
        List<Integer> bodyTypeList = new ArrayList<>(bodyTypeLayout.getSelectedList());

        for (Integer inx : characters_list) {
            retList.add(characterLabels.get(inx));
        }

        for (Integer inx : bodyTypeList) {
            retList.add(bodyTypeLabels.get(inx));
        }

        return retList;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowTagView parent) {
        // Shows the limit tip once the two layouts together hold six or more selections and hides
        // it below that; every click returns false.
        if (characterLayout.getSelectedList().size() + bodyTypeLayout.getSelectedList().size() >= 6) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }

        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_select;
    }

    @Override
    protected void initViews() {

        TitleBarView titileBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        characterLayout = (FlowTagLayout) findViewById(R.id.labels_character_layout);
        bodyTypeLayout = (FlowTagLayout) findViewById(R.id.labels_body_type_layout);
        tipView = (TextView) findViewById(R.id.label_select_act_max_select_tip_view);
        titileBarView.getRightAreaView().setOnClickListener(this);
        // Character labels are the keys of the age range options and body type labels the keys of
        // the height range options; a label's position in its list is the tag index used
        // everywhere else here.
        characterLabels = Pair.keysOf(ProfileOptions.getAgeRangeOptions());
        bodyTypeLabels = Pair.keysOf(ProfileOptions.getHeightRangeOptions());

        characterLayout.setAdapter(new TagAdapter<String>(characterLabels) {
            @Override
            public View getView(FlowTagView parent, int position, String s) {
                TextView view = (TextView) View.inflate(LabelSelectActivity.this, R.layout.item_label_tag, null);
                view.setText(s);
                return view;
            }

        });

        // Each layout's listener caps the other at six minus its own count, so with four
        // characters chosen, body type allows at most two.
        characterLayout.setOnSelectListener(new FlowTagLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectedTags) {
                bodyTypeLayout.setMaxSelectCount(6 - characterLayout.getSelectedList().size());
            }
        });

        bodyTypeLayout.setAdapter(new TagAdapter<String>(bodyTypeLabels) {
            @Override
            public View getView(FlowTagView parent, int position, String s) {
                TextView view = (TextView) View.inflate(LabelSelectActivity.this, R.layout.item_label_tag, null);
                view.setText(s);
                return view;
            }
        });

        bodyTypeLayout.setOnSelectListener(new FlowTagLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectedTags) {
                characterLayout.setMaxSelectCount(6 - bodyTypeLayout.getSelectedList().size());
            }
        });

        bodyTypeLayout.setOnTagClickListener(this);
        characterLayout.setOnTagClickListener(this);

        // Restores saved labels: each one is matched against the character labels first, so a
        // label in both lists is selected only there, and a label in neither is dropped. indexOf
        // gives the first matching position.
        String[] labels = UserHelper.getCurrentUser().Labels;

        if (labels != null && labels.length > 0) {
            Set<Integer> selecteCharacters = new HashSet<>();
            Set<Integer> seletedBodyType = new HashSet<>();

            for (String label : labels) {
                if (characterLabels.contains(label)) {
                    selecteCharacters.add(characterLabels.indexOf(label));
                } else if (bodyTypeLabels.contains(label)) {
                    seletedBodyType.add(bodyTypeLabels.indexOf(label));
                }
            }

            characterLayout.getAdapter().setSelectedList(selecteCharacters);
            bodyTypeLayout.getAdapter().setSelectedList(seletedBodyType);
        }
        // up to 6 tags in all, also when none is chosen yet
        characterLayout.setMaxSelectCount(6 - bodyTypeLayout.getSelectedList().size());
        bodyTypeLayout.setMaxSelectCount(6 - characterLayout.getSelectedList().size());
    }

    @Override
    public void onClick(View v) {
        List<String> labels = getSelectedLabels();

        // With nothing selected the screen closes without a request, and the saved labels stay as
        // they were.
        if (labels.isEmpty()) {
            finish();
        } else {
            UserApi.setProfileLabels(labels, new Callback<UserProfile>() {
                @Override
                public void onFailure(Request request, Response response, Exception exception) {
                    // The toast is posted to the UI thread and the screen stays open, so the user
                    // can try again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LabelSelectActivity.this, R.string.ce_request_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onSuccess(UserProfile user) {
                    // The updated profile is stored before the screen closes.
                    ProfileStore.getInstance().setProfile(user);
                    finish();
                }
            }, this);
        }
    }
}
