/*
 * Lets the signed-in user edit their profile: onActivityCreated loads the current user, wires up
 * the recording, introduction and label areas, and calls bindProfile, which fills each field view
 * with the profile's value and collects it into inputViews. Extra rows are built as ProfileItem
 * objects, kept in profileItems, and added to the layout after binding. Child activities for
 * recording, introduction text and labels report back through onActivityResult, keyed by request
 * codes 1, 5 and 10. Recordings and labels are sent to the server as soon as they return, while
 * saveProfile sends every collected field view in one update and then closes the activity.
 */
package social.dtftonight.co.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import social.dtftonight.cecommon.adapter.LabelListAdapter;
import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.customview.DatePickerEditText;
import social.dtftonight.cecommon.customview.ParamEditText;
import social.dtftonight.cecommon.customview.SelectInputView;
import social.dtftonight.cecommon.customview.LabelListView;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.profile.LabelPickerActivity;
import social.dtftonight.cecommon.ui.activity.profile.RecordingActivity;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.DescriptionInputActivity;
import social.dtftonight.community.customview.ProfileItem;
import social.dtftonight.co.intercept.ProfileInterceptor;

public class EditProfileFragment extends BaseFragment {

    private static final String TAG = EditProfileFragment.class.getSimpleName();

    // region views

    private LinearLayout linesLayout;
    private TextView introductionText;
    private TextView recordingText;
    private ImageView recordingIcon;
    private LabelListView labelList;
    private LabelListAdapter labelAdapter;
    private TextView labelText;
    private ImageView labelArrow;

    // endregion

    // region data
    private UserProfile profile;
    /**
     * Label texts currently shown. onActivityResult replaces this field with the picker result,
     * and it can become null there when the result has no labels extra.
     */
    private List<String> labels;
    /**
     * Rows built in code rather than taken from the layout file. onActivityCreated adds each row
     * view to linesLayout, and bindProfile also appends their edit views to inputViews.
     */
    private List<ProfileItem> profileItems = new ArrayList<>();
    /**
     * Field views whose values saveProfile sends. bindProfile appends to this list, and
     * saveProfile hands the whole list to UserApi.updateProfileOptions.
     */
    private List<ParamEditText> inputViews = new ArrayList<>();

    // endregion

    // region show data

    private void showLabels(final List<String> items) {
        // An empty list leaves the placeholder text and arrow as they are; with items, the list
        // view replaces both. The update goes through runOnUiThread, which runs it at once when
        // the caller is already on the UI thread.
        if (items.size() > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    labelAdapter.setItems(items, true);
                    labelList.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.GONE);
                    labelArrow.setVisibility(View.GONE);
                    labelAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Starts the label picker with request code 10, which onActivityResult handles. The current
     * labels are passed only when the profile has a label array; otherwise the picker gets no
     * labels extra.
     */
    private void openLabelPicker() {
        Intent intent = new Intent(getActivity(), LabelPickerActivity.class);
        ArrayList<String> labels = new ArrayList<>();
        if (profile.Labels != null) {
            Collections.addAll(labels, profile.Labels);
            intent.putStringArrayListExtra(LabelPickerActivity.EXTRA_LABELS, labels);
        }
        startActivityForResult(intent, 10);
    }

    private void bindProfile() {

        // The description is shown as is; this text view is set only here and in the request-code
        // 5 branch of onActivityResult.
        introductionText.setText(profile.Description);

        // 昵称
        ParamEditText nicknameInput = (ParamEditText) findViewOf(R.id.f_include_intercept_input_nickname);
        // Each field gets its current profile value and a server parameter name, then is added to
        // inputViews in the order it is bound. This parameter name is built at run time by
        // removing a string resource's text from a literal, so it depends on that resource's
        // value; the other literal-based names below are built the same way.
        nicknameInput.setExpectedValue(profile.Name).setServerParamName("nam(2005).e".replace(StringUtils.getResourceString(R.string.xexgflrcuxqt), ""));
        inputViews.add(nicknameInput);

        // 生日
        DatePickerEditText birthdayInput = (DatePickerEditText) findViewOf(R.id.f_include_intercept_input_birthday);
        birthdayInput.setupDialog(getString(R.string.klesiuygchcd), profile.Birthday).setServerParamName("birthresolvedday".replace(StringUtils.getResourceString(R.string.ziwexdwjampy), ""));
        inputViews.add(birthdayInput);

        // 常驻地
        SelectInputView areaSelect = (SelectInputView) findViewOf(R.id.f_include_intercept_input_often_local);
        areaSelect.setupSelect(getString(R.string.klesiuygchcd), profile.Area, ProfileOptions.getKeyValueOptions()).setServerParamName("provinconceivedce".replace(StringUtils.getResourceString(R.string.nvffitpwbjhg), ""));
        inputViews.add(areaSelect);

        // 身高
        SelectInputView heightSelect = (SelectInputView) findViewOf(R.id.f_include_intercept_select_height);
        // Height and body type use separate display-text and value arrays, and take their
        // parameter name from ProfileOptions instead of a literal.
        heightSelect.setupSelect(getString(R.string.klesiuygchcd), ProfileOptions.getHeightText(profile), ProfileOptions.getHeightOptions(),
                ProfileOptions.getHeightValues()).setServerParamName(ProfileOptions.getHeightFtLabel());
        inputViews.add(heightSelect);

        // 收入
        SelectInputView incomeSelect = (SelectInputView) findViewOf(R.id.f_include_intercept_select_income);
        incomeSelect.setupSelect(getString(R.string.klesiuygchcd), profile.Income, ProfileOptions.getIncomeOptions()).setServerParamName("incode coffeeme".replace(StringUtils.getResourceString(R.string.cjuxnwtxczku), ""));
        inputViews.add(incomeSelect);

        // 教育程度
        SelectInputView educationSelect = (SelectInputView) findViewOf(R.id.f_include_intercept_select_education);
        educationSelect.setupSelect(getString(R.string.klesiuygchcd), profile.Education, ProfileOptions.getEducationOptions()).setServerParamName("educatiWhaton".replace(StringUtils.getResourceString(R.string.vsoijuojehzh), ""));
        inputViews.add(educationSelect);

        // 职业
        SelectInputView workSelect = (SelectInputView) findViewOf(R.id.f_include_intercept_select_work);
        workSelect.setupSelect(getString(R.string.klesiuygchcd), profile.Work, ProfileOptions.getWorkOptions()).setServerParamName("workpeak".replace(StringUtils.getResourceString(R.string.fdjjxldtpbbi), ""));
        inputViews.add(workSelect);

        // 星座
        SelectInputView constellationSelect = (SelectInputView) findViewOf(R.id.f_include_intercept_select_constellation);
        constellationSelect.setupSelect(getString(R.string.klesiuygchcd), profile.Constellation, ProfileOptions.getZodiacOptions()).setServerParamName("cbasiconstellation".replace(StringUtils.getResourceString(R.string.evbfyiughpac), ""));
        inputViews.add(constellationSelect);

        // 体型
        SelectInputView bodyTypeSelect = (SelectInputView) findViewOf(R.id.f_include_intercept_select_body_type);
        bodyTypeSelect.setupSelect(getString(R.string.klesiuygchcd), ProfileOptions.getWeightText(profile), ProfileOptions.getWeightOptions(),
                ProfileOptions.getBodyTypeValues()).setServerParamName(ProfileOptions.getBodyTypeLabel());
        inputViews.add(bodyTypeSelect);



        // 个人风采
        labels = profile.Labels != null ? Arrays.asList(profile.Labels) : new ArrayList<String>();
        showLabels(labels);

        // These five rows exist only when ProfileOptions enables them. When disabled, none of them
        // reaches profileItems, the layout or the saved fields.
        if (ProfileOptions.isFaithEthnicityEnabled()) {
            // 用户民族
            ProfileItem nationItem = new ProfileItem(getContext(), R.string.xysaovzqwshu, R.string.klesiuygchcd,
                    new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), profile.Ethnicity, ProfileOptions.getEthnicityOptions()).setServerParamName("Ethnislamcity".replace(StringUtils.getResourceString(R.string.uqdvvoxdioul), "")));
            // Each ProfileItem wraps a newly created SelectInputView rather than one from the
            // layout, together with the row's title and hint string resources.
            profileItems.add(nationItem);

            // 用户使用语言
            ProfileItem usingLanguageItem = new ProfileItem(getContext(), R.string.hrifbtxynjcv, R.string.klesiuygchcd,
                    new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), profile.Language, ProfileOptions.getLanguageOptions()).setServerParamName("Languagcloselye".replace(StringUtils.getResourceString(R.string.mfqzjhmhpkqe), "")));
            profileItems.add(usingLanguageItem);

            // 用户信仰
            ProfileItem faithItem = new ProfileItem(getContext(), R.string.afnorpiibixz, R.string.klesiuygchcd,
                    new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), profile.Faith, ProfileOptions.getReligionOptions()).setServerParamName("Faitspring,h".replace(StringUtils.getResourceString(R.string.eelfxilqpvsm), "")));
            profileItems.add(faithItem);

            // 发色
            ProfileItem hairColorItem = new ProfileItem(getContext(), R.string.lsybutyplbpu, R.string.klesiuygchcd,
                    new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), profile.HairColor, ProfileOptions.getHairColorOptions()).setServerParamName("HairColYou'veor".replace(StringUtils.getResourceString(R.string.irqjzzmfqwjz), "")));
            profileItems.add(hairColorItem);

            // 瞳孔颜色
            ProfileItem eyeColorItem = new ProfileItem(getContext(), R.string.jynntisjohgb, R.string.klesiuygchcd,
                    new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), profile.EyeColor, ProfileOptions.getEyeColorOptions()).setServerParamName("EyeCoil.olor".replace(StringUtils.getResourceString(R.string.ovhekidtxsnr), "")));
            profileItems.add(eyeColorItem);
        }

        // 是否吸烟即用户的抽烟习惯
        ProfileItem smokingItem = new ProfileItem(getContext(), R.string.saxzsifavoas, R.string.klesiuygchcd,
                new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), profile.Smoking, ProfileOptions.getSmokingOptions()).setServerParamName("Smokingalways)".replace(StringUtils.getResourceString(R.string.jnsnydgbmkpb), "")));
        profileItems.add(smokingItem);

        // 是否喝酒即用户的喝酒习惯
        ProfileItem drinkingItem = new ProfileItem(getContext(), R.string.qiuoerfwbktj, R.string.klesiuygchcd,
                new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), profile.Drinking, ProfileOptions.getDrinkingOptions()).setServerParamName("DrinBREDRking".replace(StringUtils.getResourceString(R.string.krmflyeimbqq), "")));
        profileItems.add(drinkingItem);

        // Built the same way as the smoking and drinking rows, using relationship options for the
        // Naken field.
        ProfileItem nakenItem = new ProfileItem(getContext(), R.string.hqwnzqtknrmt, R.string.klesiuygchcd,
                new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), profile.Naken, ProfileOptions.getRelationshipOptions()).setServerParamName("naklargelyen".replace(StringUtils.getResourceString(R.string.cvzhaskixyid), "")));
        profileItems.add(nakenItem);

        // Pulls the edit views out of the rows so that saveProfile also sends the row fields. This
        // must follow every profileItems.add above, or those fields are left out.
        inputViews.addAll(ProfileItem.collectEditViews(profileItems));
    }

    /**
     * Uploads the recorded file as a Recording cloud object. On success, the returned profile
     * replaces the stored one and the recording area switches from the prompt text to the icon.
     * That view change is posted to the main looper so it runs on the UI thread whatever thread
     * the callback uses. On failure, only a toast is shown.
     */
    private void uploadRecording(final String path) {
        UploadHelper.uploadObject(path, CoreEnums.CloudObjectType.Recording, new Callback<UserProfile>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                showToastRes(R.string.crodfeaqazlm);
            }

            @Override
            public void onSuccess(final UserProfile item) {
                // update profile
                ProfileStore.getInstance().setProfile(item);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        recordingText.setVisibility(View.INVISIBLE);
                        recordingIcon.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, getContext());
    }

    // endregion

    // region  ---生命周期

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached (attachToRoot false); the fragment framework adds it to
        // the container.
        return inflater.inflate(R.layout.bxcniyclcgfk, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the startActivityForResult calls: 1 from the recording area, 5 from
        // the introduction text, 10 from openLabelPicker. The first two branches also require a
        // specific result code, so any other result, such as a cancel, is ignored.
        if (requestCode == 1 && // 录音的请求码
                resultCode == 100) { // 录音的结果码
            if (data != null) {
                String recordingPath = data.getStringExtra(RecordingActivity.EXTRA_RECORDING_PATH);
                if (recordingPath != null) {
                    uploadRecording(recordingPath);
                }
            }
        }
        if (requestCode == 5 && // 简介的请求码
                resultCode == 23) { // 简介的结果码
            // The new description only updates the text view; this branch sends nothing to the
            // server. A missing extra yields null.
            if (data != null) {
                String description = data.getStringExtra(DescriptionInputActivity.EXTRA_DESCRIPTION);
                introductionText.setText(description);
            }
        }
        // Unlike the other two branches, this one checks no result code, so any returned intent is
        // read.
        if (requestCode == 10) { // 选择标签的请求码
            if (data != null) {
                // The field is replaced even when the result is null or empty, but the list view
                // and the server are updated only for a non-empty result.
                labels = data.getStringArrayListExtra(LabelPickerActivity.RESULT_LABELS);
                if (labels != null && !labels.isEmpty()) {
                    showLabels(labels);
                    // update profile
                    UserApi.setProfileLabels(labels, new Callback<UserProfile>() {
                        @Override
                        public void onFailure(Request request, Response response, Exception e) {
                            showToastRes(R.string.profile_save_failed);
                        }

                        @Override
                        public void onSuccess(UserProfile item) {
                            ProfileStore.getInstance().setProfile(item);
                            profile = item;
                        }
                    }, null);
                }
            }
        }
    }

    /**
     * Sends every view in inputViews in one update call, which returns a boolean. On callback
     * success, the stored profile is replaced, the modified flag and the interceptor refresh flag
     * are set, and the activity closes if the fragment is still attached. A false return is
     * handled at once: the not-changed toast is shown and the activity closes.
     */
    public void saveProfile() {
        boolean ok = UserApi.updateProfileOptions(inputViews, new Callback<UserProfile>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                showToastRes(R.string.profile_save_failed);
            }

            @Override
            public void onSuccess(UserProfile item) {
                // update profile
                ProfileStore.getInstance().setProfile(item);

                ProfileStore.getInstance().setModifyProfile(true);
                ProfileInterceptor.getInstance().setNeedsRefresh(true);

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, null);
        if (!ok) {
            // The log text is built by removing a resource string's text from the literal.
            Log.d(TAG, "profile not changed, skipprotected save!".replace(StringUtils.getResourceString(R.string.qrtzefalloga), ""));
            showToastRes(R.string.profile_not_changed);
            getActivity().finish();
        }
    }

    // endregion

    // region ---交互

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // profile must be set before bindProfile and the recording check below, both of which read
        // its fields.
        profile = UserHelper.getCurrentUser();
        ProfileStore.getInstance().setModifyProfile(true);
        findViewOf(R.id.f_fragment_edit_personal_profile_to_recording_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RecordingActivity.class);
                intent.putExtra(RecordingActivity.EXTRA_FROM_PROFILE, true);
                // Request code 1 pairs with result code 100 in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        recordingText = (TextView) findViewOf(R.id.f_fragment_edit_personal_profile_to_recording_button);
        recordingIcon = (ImageView) findViewOf(R.id.f_fragment_edit_personal_profile_to_recording_icon);
        introductionText = (TextView) findViewOf(R.id.f_fragment_edit_personal_input_introduction_button);

        // 进入个人简介输入页 edit text
        introductionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DescriptionInputActivity.class);
                // Request code 5 pairs with result code 23 in onActivityResult.
                startActivityForResult(intent, 5);
            }
        });
        // A non-empty recording reference shows the icon; null or empty shows the prompt text.
        // INVISIBLE keeps the hidden view's space in the layout.
        if (!StringUtils.isNullOrEmpty(profile.Recording)) {
            recordingText.setVisibility(View.INVISIBLE);
            recordingIcon.setVisibility(View.VISIBLE);
        } else {
            recordingText.setVisibility(View.VISIBLE);
            recordingIcon.setVisibility(View.INVISIBLE);
        }

        linesLayout = (LinearLayout) findViewOf(R.id.f_fragment_edit_personal_lines_layout);
        labelList = (LabelListView) findViewOf(R.id.f_include_intercept_select_label_list);
        // The label views and introductionText must be looked up before bindProfile, which writes
        // to them through showLabels and setText.
        labelAdapter = new LabelListAdapter(getActivity(), true, null);
        labelList.setAdapter(labelAdapter);
        labelText = (TextView) findViewOf(R.id.f_include_intercept_select_label);
        labelArrow = (ImageView) findViewOf(R.id.f_include_intercept_select_label_right_arrow);
        bindProfile();
        // add user custom attribute views
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.iskhmqpejwxv));
        // Rows go into linesLayout in the order bindProfile added them, each at full width with a
        // fixed height from a dimension resource. This loop must run after bindProfile, which
        // fills profileItems.
        for (int i = 0; i < profileItems.size(); i++) {
            ProfileItem item = profileItems.get(i);
            linesLayout.addView(item.rowView, lp);
        }

        // Tapping the label area or any label in the list opens the same picker.
        findViewOf(R.id.f_include_intercept_select_label_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLabelPicker();
            }
        });

        labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLabelPicker();
            }
        });
    }

    // endregion
}
