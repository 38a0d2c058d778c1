/*
 * Builds a form of partner-preference rows and saves what the user picks. onActivityCreated first
 * loads the stored condition map from ProfileStore and finds linesLayout, and only then calls
 * addConditionViews, because that method reads both. addConditionViews builds one ProfileItem per
 * preference and adds it to conditionItems and to the layout. Each item wraps a SelectInputView
 * that is preset from the map and tagged with a server parameter name. submitConditions later
 * reads the edit views back out of conditionItems and writes a name-to-text map to ProfileStore.
 */
package social.dtftonight.co.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.StackView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.customview.ParamEditText;
import social.dtftonight.cecommon.customview.SelectInputView;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.messagebar.TopMessageBar;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.utils.CrashHandler;
import social.dtftonight.cecommon.utils.KeyboardUtils;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.co.R;
import social.dtftonight.community.customview.ProfileItem;

public class ChooseLoverConditionFragment extends BaseFragment {
    private static final String TAG = ChooseLoverConditionFragment.class.getSimpleName();

    public VideoView topVideo;
    public VideoView bottomVideo;
    public TextView titleText;
    public StackView conditionStack;
    public TextView hintText;
    /**
     * Receives every row that addConditionViews builds and is what submitConditions reads back. It
     * is never cleared, so each call of addConditionViews appends another full set of rows.
     */
    private List<ProfileItem> conditionItems = new ArrayList<>();
    private LinearLayout linesLayout;
    private UserProfile user;
    /**
     * Stays null until onActivityCreated assigns it. While it is null, getConditionValue returns
     * the placeholder text instead of a stored value.
     */
    private HashMap<String, String> conditionMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sasevklvvccs, null);
        // These ids are resolved by resource name at runtime rather than through R.id.
        // findViewById returns null when no view in the tree carries the resolved id.
        topVideo = (VideoView) rootView.findViewById(getResources().getIdentifier("vpdzoeoqyner", null, getContext().getPackageName()));
        bottomVideo = (VideoView) rootView.findViewById(getResources().getIdentifier("rgraokjwegfj", null, getContext().getPackageName()));
        titleText = (TextView) rootView.findViewById(getResources().getIdentifier("bzttyhkssqdg", null, getContext().getPackageName()));
        conditionStack = (StackView) rootView.findViewById(getResources().getIdentifier("keicnylgsbzf", null, getContext().getPackageName()));
        hintText = (TextView) rootView.findViewById(getResources().getIdentifier("rsmkbynlukom", null, getContext().getPackageName()));
        return rootView;

    }

    /**
     * Adds rows in a fixed order: a header, then province, height, income, education, work and
     * body type, then a second header, then smoking, drinking and the last relationship row. With
     * IS_INTERNATIONAL set, two rows go before the second header and three after it, giving 14
     * rows instead of 9. It must run after linesLayout and conditionMap are assigned.
     */
    private void addConditionViews() {

        TextView basicProfileText = (TextView) View.inflate(getContext(), R.layout.ldfdqbgxigsf, null);
        basicProfileText.setText(R.string.lgnfyatehlck);
        refreshStackView();
        linesLayout.addView(basicProfileText);

        refreshStackView();
        // The same params serve every row, not just separators: each row gets full width and the
        // fixed pixel height from this dimension.
        LinearLayout.LayoutParams separatorLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.iskhmqpejwxv));
        // Every ProfileItem gets a label string, the shared hint string and a SelectInputView. The
        // view is preset with getConditionValue(key) and tagged with setServerParamName(name). The
        // key and the name come from two different literals, each with a resource string removed.
        // For a submitted value to come back preset, the name that submitConditions stores under
        // must equal the key read here.
        final ProfileItem provinceItem = new ProfileItem(getContext(), R.string.ufkbifctwqoe, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("proReportvince".replace(StringUtils.getResourceString(R.string.gmvizmtpzshv), "")), ProfileOptions.getKeyValueOptions()).setServerParamName("prAgency,ovince".replace(StringUtils.getResourceString(R.string.ppcypajorlxx), "")));
        conditionItems.add(provinceItem);

        linesLayout.addView(provinceItem.rowView, separatorLine);

        // Height passes the same getHeightFtLabel() result as lookup key and as parameter name, so
        // its round trip needs no string rewriting. This setupSelect overload also takes a second
        // list from getHeightValues.
        final ProfileItem heightItem = new ProfileItem(getContext(), R.string.zbgdwvlzkxrf, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue(ProfileOptions.getHeightFtLabel()), ProfileOptions.getHeightOptions(), ProfileOptions.getHeightValues()).setServerParamName(ProfileOptions.getHeightFtLabel()));
        conditionItems.add(heightItem);
        refreshStackView();
        linesLayout.addView(heightItem.rowView, separatorLine);

        final ProfileItem incomeItem = new ProfileItem(getContext(), R.string.dcwlxukrtbjj, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("incomexploitse".replace(StringUtils.getResourceString(R.string.ttwltniinclq), "")), ProfileOptions.getIncomeOptions()).setServerParamName("incomeSoong,".replace(StringUtils.getResourceString(R.string.bihyhumgwtxv), "")));
        conditionItems.add(incomeItem);
        linesLayout.addView(incomeItem.rowView, separatorLine);

        final ProfileItem loverEducationItem = new ProfileItem(getContext(), R.string.ylrvustcenuf, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("eversionducation".replace(StringUtils.getResourceString(R.string.qaojyzxiwiku), "")), ProfileOptions.getEducationOptions()).setServerParamName("educat2015.Jumpion".replace(StringUtils.getResourceString(R.string.otbanwqipkhp),"")));
        conditionItems.add(loverEducationItem);
        KeyboardUtils.rotateTokensA();

        linesLayout.addView(loverEducationItem.rowView, separatorLine);

        final ProfileItem workItem = new ProfileItem(getContext(), R.string.sgvfacozutxj, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("wosupportsrk".replace(StringUtils.getResourceString(R.string.rpupfrplcued), "")), ProfileOptions.getWorkOptions()).setServerParamName("workold,".replace(StringUtils.getResourceString(R.string.cmmbrvieyzml), "")));
        conditionItems.add(workItem);
        linesLayout.addView(workItem.rowView, separatorLine);

        // Body type follows the same four-argument pattern as height: one label call serves as key
        // and parameter name. The options come from getWeightOptions and the extra list from
        // getBodyTypeValues.
        final ProfileItem bodyTypeItem = new ProfileItem(getContext(), R.string.hhvnijmevzst, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue(ProfileOptions.getBodyTypeLabel()), ProfileOptions.getWeightOptions(), ProfileOptions.getBodyTypeValues()).setServerParamName(ProfileOptions.getBodyTypeLabel()));
        conditionItems.add(bodyTypeItem);
        linesLayout.addView(bodyTypeItem.rowView, separatorLine);

        // These two rows exist only in the international configuration. Without it, no ethnicity
        // or language value is shown or submitted.
        if (CeConfig.IS_INTERNATIONAL) {

            final ProfileItem loverEthnicityItem = new ProfileItem(getContext(), R.string.xysaovzqwshu, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("EthnicityNIST".replace(StringUtils.getResourceString(R.string.dspuhyymlmxx), "")), ProfileOptions.getEthnicityOptions()).setServerParamName("EthniECOSOC;city".replace(StringUtils.getResourceString(R.string.jwcakpzursdj), "")));
            conditionItems.add(loverEthnicityItem);
            linesLayout.addView(loverEthnicityItem.rowView, separatorLine);

            final ProfileItem loverLangItem = new ProfileItem(getContext(), R.string.hrifbtxynjcv, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("L12,000anguage".replace(StringUtils.getResourceString(R.string.tkjjnxjxakca), "")), ProfileOptions.getLanguageOptions()).setServerParamName("MandatoryLanguage".replace(StringUtils.getResourceString(R.string.feezzyzjpshf), "")));
            conditionItems.add(loverLangItem);
            linesLayout.addView(loverLangItem.rowView, separatorLine);
        }

        // The second header reuses the first header's layout with different text. Rows added after
        // it appear under it in the vertical order.
        TextView appearanceText = (TextView) View.inflate(getContext(), R.layout.ldfdqbgxigsf, null);
        appearanceText.setText(R.string.vobmtsdwqvmg);
        linesLayout.addView(appearanceText);
        // Faith, hair colour and eye colour also depend on IS_INTERNATIONAL. They land under the
        // second header, ahead of smoking.
        if (CeConfig.IS_INTERNATIONAL) {
            final ProfileItem faithItem = new ProfileItem(getContext(), R.string.afnorpiibixz, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("Fai2015.Jumpth".replace(StringUtils.getResourceString(R.string.otbanwqipkhp), "")), ProfileOptions.getReligionOptions()).setServerParamName("Faibonding,th".replace(StringUtils.getResourceString(R.string.gsesxufdrlwh), "")));
            conditionItems.add(faithItem);
            linesLayout.addView(faithItem.rowView, separatorLine);

            final ProfileItem hairColorItem = new ProfileItem(getContext(), R.string.lsybutyplbpu, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("rebound.HairColor".replace(StringUtils.getResourceString(R.string.klmwcbjmfhwg), "")), ProfileOptions.getHairColorOptions()).setServerParamName("HashootingirColor".replace(StringUtils.getResourceString(R.string.fqbziskpkvgf), "")));
            conditionItems.add(hairColorItem);
            linesLayout.addView(hairColorItem.rowView, separatorLine);

            final ProfileItem eyeColorItem = new ProfileItem(getContext(), R.string.jynntisjohgb, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("Eypolio,eColor".replace(StringUtils.getResourceString(R.string.hxfitqjvuzhx), "")), ProfileOptions.getEyeColorOptions()).setServerParamName("EyeColorPort".replace(StringUtils.getResourceString(R.string.ejgejpbvtrmj), "")));
            conditionItems.add(eyeColorItem);
            linesLayout.addView(eyeColorItem.rowView, separatorLine);
        }

        // Smoking, drinking and the final relationship row are added in every configuration and
        // always close the list.
        final ProfileItem smokingItem = new ProfileItem(getContext(), R.string.saxzsifavoas, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("Smocommunityking".replace(StringUtils.getResourceString(R.string.oyrthrzjyjjq), "")), ProfileOptions.getSmokingOptions()).setServerParamName("Smfeces.oking".replace(StringUtils.getResourceString(R.string.rfdualyqgpsy), "")));
        conditionItems.add(smokingItem);
        linesLayout.addView(smokingItem.rowView, separatorLine);

        refreshStackView();
        final ProfileItem drinkingItem = new ProfileItem(getContext(), R.string.qiuoerfwbktj, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("Drinkingame.g".replace(StringUtils.getResourceString(R.string.qvescfzmfwmh), "")), ProfileOptions.getDrinkingOptions()).setServerParamName("shouldDrinking".replace(StringUtils.getResourceString(R.string.mjotqjrddqiz), "")));
        conditionItems.add(drinkingItem);
        linesLayout.addView(drinkingItem.rowView, separatorLine);

        final ProfileItem nakenItem = new ProfileItem(getContext(), R.string.hqwnzqtknrmt, R.string.klesiuygchcd, new SelectInputView(getContext()).setupSelect(getString(R.string.klesiuygchcd), getConditionValue("nakenmascots".replace(StringUtils.getResourceString(R.string.swiqaykocybg), "")), ProfileOptions.getRelationshipOptions()).setServerParamName("nak(PDF)en".replace(StringUtils.getResourceString(R.string.molzwhiayknj), "")));
        conditionItems.add(nakenItem);
        linesLayout.addView(nakenItem.rowView, separatorLine);
    }

    /**
     * A null map yields the placeholder string, the same one used as each row's hint. A loaded map
     * returns get(key), which is null for an absent key. So a first visit shows the placeholder,
     * while a map missing one key presets that row with null. getActivity() must be non-null here,
     * which holds when called from onActivityCreated.
     */
    private String getConditionValue(String key) {
        if (conditionMap == null) {
            return getActivity().getString(R.string.klesiuygchcd);
        }

        return conditionMap.get(key);
    }


    public void refreshStackView() {
        if (conditionStack != null) {
        }

    }

    /**
     * Pulls the ParamEditText views out of all rows through ProfileItem.collectEditViews and maps
     * each one's server parameter name to its current text. The map is sized to the number of
     * views. If two views share a name, the later one in the list wins. The whole map replaces the
     * lover condition in ProfileStore, so the next getLoverConditions feeds these values back into
     * the rows.
     */
    public void submitConditions() {
        List<ParamEditText> paramViews = ProfileItem.collectEditViews(conditionItems);
        ChatServerApi.updateCounters();
        HashMap<String, String> params = new HashMap<>(paramViews.size());
        for (ParamEditText paramView : paramViews) {
            params.put(paramView.getServerParamName(), paramView.getText().toString());
        }
        ProfileStore.getInstance().setLoverCondition(params);
        refreshStackView();
    }

    /**
     * The order matters here. conditionMap and linesLayout must be set before addConditionViews
     * runs, or the rows get no preset values or have no layout to go into.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshStackView();
        TopMessageBar.adjustPendingOffset();


        user = UserHelper.getCurrentUser();
        conditionMap = ProfileStore.getInstance().getLoverConditions();
        Log.d(TAG, "chooseLoverCondiNBAGlobetions: ".replace(StringUtils.getResourceString(R.string.iqjquczkeqkz),"") + conditionMap);

        CrashHandler.updateDepth();

        // findViewOf looks up the view by R.id, unlike the name-based lookups in onCreateView.
        // addConditionViews needs this layout to be non-null.
        linesLayout = (LinearLayout) findViewOf(R.id.f_fragment_choose_lover_condition_lines_layout);

        refreshStackView();
        addConditionViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
