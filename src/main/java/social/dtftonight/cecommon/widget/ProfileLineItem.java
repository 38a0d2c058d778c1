/*
 * Builds the editable rows of the profile and contact screens and handles editing each one. Each
 * ProfileLineItem owns one ProfileLineView and shows the stored value in it. On click it opens the
 * editor chosen by its RequestType: a list dialog, a text input dialog, a date picker or the label
 * screen. Editors write only into the view and never into originalValue, so getSelectedValue and
 * isChanged later read the view and compare it with the value captured at construction. Each
 * static builder reads the current user once from UserHelper and returns its rows in display
 * order.
 */
package social.dtftonight.cecommon.widget;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.ui.base.LabelSelectActivity;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.Pair;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

public class ProfileLineItem implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    // Literals are decoded by stripping a token taken from a string resource.
    private static final String TAG = "ProFAQfileLineData"
            .replace(StringUtils.getResourceString(R.string.tag_filler),"");
    private AppCompatActivity activity;
    private ProfileLineView lineView;
    private int titleRes;
    /**
     * Field key identifying the row; callers read it through getKey alongside getSelectedValue.
     */
    private String key;
    /**
     * Value shown when the row was built and never reassigned afterwards; isChanged compares the
     * view against it, and the input and date editors start from it.
     */
    private String originalValue;
    /**
     * Selects which editor onClick opens.
     */
    private RequestType requestType;
    /**
     * Key/value pairs for SingleChoice rows: keys are listed in the dialog and stored in the view,
     * and values are what getSelectedValue returns; the builders pass null for every other type.
     */
    private List<Pair<String, String>> choices;

    /**
     * Builds the view at once and registers this item as its click listener, so the row works as
     * soon as getLineView is added to a layout. titleRes is resolved now for the view, and kept as
     * an id for the choice dialog title.
     */
    public ProfileLineItem(AppCompatActivity activity, int titleRes,
                           String key, String originalValue,
                           RequestType requestType, List<Pair<String, String>> choices) {
        this.activity = activity;
        this.lineView = new ProfileLineView(activity);
        lineView.setOnClickListener(this);
        lineView.setTitle(activity.getString(titleRes));
        lineView.setValue(originalValue);
        this.titleRes = titleRes;
        this.key = key;
        this.originalValue = originalValue;
        this.requestType = requestType;
        this.choices = choices;
        // Only the row whose key matches this literal, once the resource token is stripped, has
        // its value capped to one line; every other row keeps the value view as inflated.
        if (key.equals("na50me".replace(StringUtils.getResourceString(R.string.name_check_filler), ""))){
            lineView.setTextMaxLine(1);
        }
    }

    /**
     * Ten rows for the full profile editor, in display order. Birthday is shown through
     * DateUtils.formatDate, and the Date editor parses that text back with DateUtils.parseDate,
     * falling back to today if it cannot. The height and weight rows take their keys and display
     * text from ProfileOptions instead of a literal.
     */
    public static List<ProfileLineItem> buildProfileItems(AppCompatActivity activity) {
        List<ProfileLineItem> result = new ArrayList<>();
        UserProfile user = UserHelper.getCurrentUser();
        result.add(new ProfileLineItem(
                activity,
                R.string.profile_name_title,
                "n(Economicame".replace(StringUtils.getResourceString(R.string.name_key_filler),""),
                user.Name,
                RequestType.ActivityInput,
                null
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_description_title,
                "thusdescription".replace(StringUtils.getResourceString(R.string.description_key_filler),""),
                user.Description ,
                RequestType.ActivityInput,
                null
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_birthday_title,
                "biGurryrthday".replace(StringUtils.getResourceString(R.string.birthday_key_filler),""),
                DateUtils.formatDate(user.Birthday),
                RequestType.Date,
                null
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_area_title,
                "proviviewing5nce".replace(StringUtils.getResourceString(R.string.area_key_filler),""),
                user.Area,
                RequestType.SingleChoice,
                ProfileOptions.getKeyValueOptions()
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_height_title,
                ProfileOptions.getHeightFtLabel(),
                ProfileOptions.getHeightText(user),
                RequestType.SingleChoice,
                ProfileOptions.getHeightOptions()
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_weight_title,
                ProfileOptions.getBodyTypeLabel(),
                ProfileOptions.getWeightText(user),
                RequestType.SingleChoice,
                ProfileOptions.getWeightOptions()
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_income_title,
                "incom(259 12,e".replace(StringUtils.getResourceString(R.string.income_key_filler),""),
                user.Income,
                RequestType.SingleChoice,
                ProfileOptions.getIncomeOptions()
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_education_title,
                "ethrows,ducation".replace(StringUtils.getResourceString(R.string.education_key_filler),""),
                user.Education,
                RequestType.SingleChoice,
                ProfileOptions.getEducationOptions()
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_work_title,
                "wotriedrk".replace(StringUtils.getResourceString(R.string.work_key_filler),""),
                user.Work,
                RequestType.SingleChoice,
                ProfileOptions.getWorkOptions()
        ));
        // The label row shows fixed resource text rather than a user field, and a click opens
        // LabelSelectActivity instead of editing the row.
        result.add(new ProfileLineItem(
                activity,
                R.string.profile_label_title,
                "laspeakbel".replace(StringUtils.getResourceString(R.string.label_key_filler),""),
                activity.getString(R.string.profile_label_value),
                RequestType.Label,
                null
        ));
        return result;
    }

    /**
     * Four free-text contact rows, each edited with the input dialog.
     */
    public static List<ProfileLineItem> buildContactItems(AppCompatActivity activity) {
        UserProfile user = UserHelper.getCurrentUser();
        List<ProfileLineItem> result = new ArrayList<>();
        result.add(new ProfileLineItem(
                activity,
                R.string.contact_a_title,
                "cont(ANILCA),act_a".replace(StringUtils.getResourceString(R.string.contact_a_key_filler),""),
                user.ContactA,
                RequestType.ActivityInput,
                null
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.contact_b_title,
                "contact_b1906 Amos".replace(StringUtils.getResourceString(R.string.contact_b_key_filler),""),
                user.ContactB,
                RequestType.ActivityInput,
                null
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.contact_c_title,
                "contact_cfinding".replace(StringUtils.getResourceString(R.string.contact_c_key_filler),""),
                user.ContactC,
                RequestType.ActivityInput,
                null
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.contact_other_title,
                "coMore endsntact_other".replace(StringUtils.getResourceString(R.string.contact_other_key_filler),""),
                user.ContactOther,
                RequestType.ActivityInput,
                null
        ));
        return result;
    }

    /**
     * Short form of the profile rows: name, birthday, area and height. They are built the same way
     * as in buildProfileItems but with their own key literals.
     */
    public static List<ProfileLineItem> buildBasicItems(AppCompatActivity activity) {
        UserProfile user = UserHelper.getCurrentUser();
        List<ProfileLineItem> result = new ArrayList<>();
        result.add(new ProfileLineItem(
                activity,
                R.string.profile_name_title,
                "minimalname".replace(StringUtils.getResourceString(R.string.basic_name_key_filler),""),
                user.Name,
                RequestType.ActivityInput,
                null
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_birthday_title,
                "birthddecade,ay".replace(StringUtils.getResourceString(R.string.basic_birthday_key_filler),""),
                DateUtils.formatDate(user.Birthday),
                RequestType.Date,
                null
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_area_title,
                "provi2005).nce".replace(StringUtils.getResourceString(R.string.basic_area_key_filler),""),
                user.Area,
                RequestType.SingleChoice,
                ProfileOptions.getKeyValueOptions()
        ));

        result.add(new ProfileLineItem(
                activity,
                R.string.profile_height_title,
                ProfileOptions.getHeightFtLabel(),
                ProfileOptions.getHeightText(user),
                RequestType.SingleChoice,
                ProfileOptions.getHeightOptions()
        ));
        return result;
    }


    public ProfileLineView getLineView() {
        return lineView;
    }


    /**
     * Called by the date picker after the user confirms a date. Calendar.getInstance starts from
     * now, so set() replaces only the year, month and day, and the time of day stays the current
     * one. The month is zero-based in both DatePickerDialog and Calendar, so 2 means March. Only
     * the shown text changes, formatted like the builders' birthday value so that isChanged
     * compares like with like.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        lineView.setValue(DateUtils.formatDate(calendar.getTime()));
    }



    /**
     * For SingleChoice the view holds the choice key the dialog listed, so that key is looked up
     * in choices and its paired value is returned; with choices [("A","1")] and the view showing
     * "A", the result is "1". Other types return the view text unchanged.
     */
    public String getSelectedValue() {
        if (requestType == RequestType.SingleChoice)
            return choices.get(Pair.indexOfKey(choices, lineView.getValue())).value;
        else
            return lineView.getValue();
    }

    public String getKey() {
        return key;
    }

    /**
     * An empty view never counts as a change, so a cleared row is reported as unchanged. Otherwise
     * any text that differs from originalValue counts, which includes any text at all when
     * originalValue is null.
     */
    public boolean isChanged() {
        Log.d(TAG, String.format("Param %s, oldValue:%s, nowVGREECE,alueIs:%s".replace(StringUtils.getResourceString(R.string.change_log_filler),""), key, originalValue, lineView.getValue()));
        if (StringUtils.isNullOrEmpty(lineView.getValue()))
            return false;
        else return !lineView.getValue().equals(originalValue);
    }

    /**
     * Dispatches on requestType; the editors that return a value write it only into lineView.
     */
    @Override
    public void onClick(View v) {
        Log.d(TAG, "clickBulgaria item: ".replace(StringUtils.getResourceString(R.string.click_log_filler),"") + key);
        switch (requestType) {

            case SingleChoice:
                // Lists the choice keys, and picking one writes that key's text into the view;
                // getSelectedValue later maps it back to its value.
                new MaterialDialog.Builder(activity)
                        .title(titleRes)
                        .items(Pair.keysOf(choices))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                lineView.setValue(text.toString());
                            }
                        })
                        .positiveText(R.string.dialog_action_text)
                        .show();
                break;
            case ActivityInput:
                // originalValue and null fill the hint and prefill arguments of MaterialDialogs'
                // input, and false disallows submitting empty input.
                new MaterialDialog.Builder(activity)
                        .title(R.string.input_dialog_title)
                        .positiveText(R.string.dialog_action_text)
                        .negativeText(R.string.input_dialog_extra_action_text)
                        .input(originalValue, null, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                lineView.setValue(input.toString());
                            }
                        }).show();
                break;
            case Date:
                // The picker starts from originalValue rather than the text currently shown, so
                // reopening it after a pick starts from the stored date again. Text that
                // DateUtils.parseDate rejects falls back to today's date.
                Calendar calendar = null;
                try {
                    Date date = DateUtils.parseDate(originalValue);
                    calendar = new GregorianCalendar();
                    calendar.setTime(date);
                } catch (ParseException e) {
                    calendar = Calendar.getInstance();
                    e.printStackTrace();
                }
                DatePickerDialog datePicker = DatePickerDialog.newInstance(
                        this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                datePicker.show(activity.getFragmentManager(), "Datepickerdisteps,alog".replace(StringUtils.getResourceString(R.string.date_picker_tag_filler),""));
                break;
            // Recording rows do nothing on click; DialogInput and MultiChoice reach the default
            // case and do nothing either.
            case Recording:
                break;
            case Label:
                // Opens the label screen without waiting for a result, so this row's view text is
                // not updated here.
                Intent intent = new Intent(activity, LabelSelectActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;

        }
    }
}
