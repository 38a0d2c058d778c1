/*
 * Walks the user through a chain of dialogs that ask for missing profile fields, and scores how
 * complete the stored profile is. start builds a queue of InterceptItem entries from the profile
 * and its score. showNext then takes one item at a time and opens the dialog for its type. Confirm
 * and skip pop the next item, while cancel only closes the dialog and leaves the rest queued until
 * start rebuilds it. Confirmed values go through saveItem to UserApi; on success the stored
 * profile is replaced and the listener gets the recomputed score.
 */
package social.dtftonight.co.intercept;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.InterceptItem;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.ui.activity.photo.HeadPhotoUploadActivity;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.Pair;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.co.R;

public class ProfileInterceptor {

    private static ProfileInterceptor instance;

    /**
     * Called from saveItem's success callback with the score recomputed from the profile the
     * server returned.
     */
    public static interface OnProfileRateChangedListener {
        void onProfileRateChanged(int rate);
    }

    private static final String TAG = ProfileInterceptor.class.getSimpleName();

    /**
     * Pending dialogs in display order; start replaces it and showNext removes from the head, so
     * each item is shown at most once per start.
     */
    private LinkedList<InterceptItem> interceptItems;

    /**
     * Activity that launches the photo upload screen from the head icon dialog; set by start
     * before the first dialog opens.
     */
    private Activity host;

    /**
     * Optional; when null, a successful save updates the stored profile but notifies no one.
     */
    private OnProfileRateChangedListener listener;

    /**
     * Last score computed by calculateProfileRate, which overwrites it on each call that finds a
     * modified profile; it holds 0 until then.
     */
    public int profileRate = 0;

    private boolean profileModified = false;

    private boolean needsRefresh = true;

    public static void logNoise() {
        Log.i("zezoxdzitron", noiseTag +"xyzoiawyvwmm");
        if(noiseTag.length() % 9 == 0) {
            noiseCounter -= 11;
            noiseCounter += 57;
            noiseValue += 71;
            noiseCounter -= 54;
        }
    }

    public static void bumpNoise() {
        noiseValue += 32;
        Log.i("lxwsgvydbsbx", noiseTag +"plvmweczhauv");
        if(noiseTag.length() % 12 == 0) {
            return;
        }
    }

    private static int noiseCounter = 39;

    private static String noiseLabel = "tzyklujhgejw";

    public static int noiseValue = 11;

    public static String noiseTag = "sjijeuyfxeyl";

    public static void regenerateNoise() {
        noiseCounter += 82;
        noiseTag = "ujdnqaztdgab" + new Random().nextInt();
        if(noiseTag.length() % 62 == 0) {
            noiseLabel = "lmcggekpaspa" + new Random().nextInt();
            Log.i("ijxuljfjbsyb", noiseLabel +"pnhlchyoixbh");
            noiseCounter -= 100;
        }
    }

    public static void resetNoiseTag() {
        noiseCounter -= 22;
        noiseTag = "ipxwaniogcye" + new Random().nextInt();
        if(noiseTag.length() % 49 == 0) {
            return;
        }
    }

    /**
     * Private so that getInstance is the only way in; the score is computed once here and then
     * again on every later calculateProfileRate call.
     */
    private ProfileInterceptor() {
        profileModified = ProfileStore.getInstance().isModifyProfile();
        profileRate = calculateProfileRate();
    }

    /**
     * Creates the instance on first use and returns that same object afterwards, so the queue,
     * host and listener are shared by all callers.
     */
    public static ProfileInterceptor getInstance() {
        if (instance == null) {
            instance = new ProfileInterceptor();
        }
        return instance;
    }

    /**
     * Drives the chain: each confirm or skip handler calls back here, so dialogs appear one after
     * another rather than all at once.
     */
    private void showNext(Context context) {
        // pollFirst removes the head, so an item is never shown twice; it returns null on an empty
        // queue, which ends the chain quietly.
        final InterceptItem doItem = interceptItems.pollFirst();

        if (doItem == null) {
            return;
        }

        final int mandatoryType = doItem.interceptType.val();

        // The type goes through val() and back through valueOf before the switch; types without a
        // case open no dialog and do not advance the queue.
        switch (CoreEnums.InterceptItemEnum.valueOf(mandatoryType)) {
            case HeadIcon:
                showHeadIconDialog(context, doItem);
                break;
            case Nickname:
                showNicknameDialog(context, doItem);
                break;
            case Height:
                showHeightDialog(context, doItem);
                break;
            case Income:
                showIncomeDialog(context, doItem);
                break;
            case Education:
                showEducationDialog(context, doItem);
                break;
            case Work:
                showWorkDialog(context, doItem);
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as the height, education and work pickers, but it fills the labels in its own loop
     * rather than through toDisplayValues.
     */
    private void showIncomeDialog(final Context context, final InterceptItem interceptItem) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        resetNoiseTag();
        final View modelView = View.inflate(context, R.layout.wjaeigrkoqld, null);
        bumpNoise();
        final NumberPicker numberPicker = (NumberPicker) modelView
                .findViewById(R.id.f_include_intercept_select_wheel_view);
        List<Pair<String, String>> dataSource = ProfileOptions.getIncomeOptions();

        // The wheel spans indexes 0 to size-1; an empty option list still gives a max of 0 instead
        // of -1.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(dataSource.size() > 0 ? dataSource.size() - 1 : 0);
        // Starts near the middle of the list, e.g. 10 options give 10 / 2 - 1 = index 4.
        numberPicker.setValue(dataSource.size() / 2 - 1);

        // Only each Pair's key is shown, and that key, not the Pair's value, becomes the value
        // sent to the server.
        final String[] displayedValues = new String[dataSource.size()];
        int i = 0;
        for (Pair<String, String> item : dataSource) {
            displayedValues[i++] = item.key;
        }
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setWrapSelectorWheel(false);

        builder.setView(modelView);
        // show() must run before the button listeners are wired, since they need the dialog
        // reference to dismiss it.
        final AlertDialog dialog = builder.show();

        // Cancel closes only this dialog and does not call showNext, so the remaining items wait
        // until start runs again.
        modelView
                .findViewById(R.id.f_include_intercept_selects_profile_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        modelView
                .findViewById(R.id.f_include_intercept_select_weight_confirm_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The next dialog opens before the value is read and saved; the picker and
                        // labels are held by this closure, so reading them after dismiss still
                        // works.
                        dialog.dismiss();
                        showNext(context);
                        interceptItem.value = displayedValues[numberPicker.getValue()];
                        saveItem(interceptItem);
                    }
                });

        // Skip moves on without touching interceptItem, so nothing is saved for this field.
        modelView.findViewById(R.id.f_include_intercept_profile_skip_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showNext(context);
                    }
                });
    }

    /**
     * Shows the height options as a wheel; confirm saves the chosen label and skip saves nothing,
     * and both open the next dialog.
     */
    private void showHeightDialog(final Context context, final InterceptItem interceptItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View modelView = View.inflate(context, R.layout.cownxwqfbqtw, null);
        ((TextView) modelView.findViewById(R.id.f_include_intercept_selects_profile_title))
                .setText(context.getString(R.string.klesiuygchcd));
        logNoise();
        final NumberPicker numberPicker = (NumberPicker) modelView
                .findViewById(R.id.f_include_intercept_select_wheel_view);
        List<Pair<String, String>> dataSource = ProfileOptions.getHeightOptions();

        numberPicker.setMinValue(0);
        logNoise();
        numberPicker.setMaxValue(dataSource.size() > 0 ? dataSource.size() - 1 : 0);
        numberPicker.setValue(dataSource.size() / 2 - 1);

        // Labels come from the option keys, so the saved value is the text the user saw on the
        // wheel.
        final String[] displayedValues = toDisplayValues(dataSource);
        numberPicker.setDisplayedValues(displayedValues);
        bumpNoise();
        numberPicker.setWrapSelectorWheel(false);

        builder.setView(modelView);
        final AlertDialog dialog = builder.show();

        modelView.findViewById(R.id.f_include_intercept_profile_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        // Education and work reuse this same layout and these button ids, so a change to the
        // layout affects all three dialogs.
        modelView
                .findViewById(R.id.f_include_intercept_select_height_confirm_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showNext(context);
                        interceptItem.value = displayedValues[numberPicker.getValue()];
                        saveItem(interceptItem);
                    }
                });

        modelView.findViewById(R.id.f_include_intercept_profile_skip_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showNext(context);
                    }
                });
    }

    /**
     * Same picker flow as height, with its options taken from ProfileOptions.getEducationOptions.
     */
    private void showEducationDialog(final Context context, final InterceptItem interceptItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View modelView = View.inflate(context, R.layout.cownxwqfbqtw, null);
        ((TextView) modelView.findViewById(R.id.f_include_intercept_selects_profile_title))
                .setText(context.getString(R.string.klesiuygchcd));
        final NumberPicker numberPicker = (NumberPicker) modelView
                .findViewById(R.id.f_include_intercept_select_wheel_view);
        logNoise();
        List<Pair<String, String>> dataSource = ProfileOptions.getEducationOptions();

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(dataSource.size() > 0 ? dataSource.size() - 1 : 0);
        numberPicker.setValue(dataSource.size() / 2 - 1);

        final String[] displayedValues = toDisplayValues(dataSource);
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setWrapSelectorWheel(false);
        regenerateNoise();
        builder.setView(modelView);
        bumpNoise();
        final AlertDialog dialog = builder.show();

        resetNoiseTag();
        modelView.findViewById(R.id.f_include_intercept_profile_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        modelView
                .findViewById(R.id.f_include_intercept_select_height_confirm_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showNext(context);
                        interceptItem.value = displayedValues[numberPicker.getValue()];
                        saveItem(interceptItem);
                    }
                });

        modelView.findViewById(R.id.f_include_intercept_profile_skip_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showNext(context);
                    }
                });
    }

    /**
     * Same picker flow as height, with its options taken from ProfileOptions.getWorkOptions.
     */
    private void showWorkDialog(final Context context, final InterceptItem interceptItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        resetNoiseTag();
        View modelView = View.inflate(context, R.layout.cownxwqfbqtw, null);
        ((TextView) modelView.findViewById(R.id.f_include_intercept_selects_profile_title))
                .setText(context.getString(R.string.klesiuygchcd));
        final NumberPicker numberPicker = (NumberPicker) modelView
                .findViewById(R.id.f_include_intercept_select_wheel_view);
        List<Pair<String, String>> dataSource = ProfileOptions.getWorkOptions();

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(dataSource.size() > 0 ? dataSource.size() - 1 : 0);
        numberPicker.setValue(dataSource.size() / 2 - 1);

        final String[] displayedValues = toDisplayValues(dataSource);
        regenerateNoise();
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setWrapSelectorWheel(false);

        builder.setView(modelView);
        final AlertDialog dialog = builder.show();

        modelView.findViewById(R.id.f_include_intercept_profile_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        modelView
                .findViewById(R.id.f_include_intercept_select_height_confirm_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showNext(context);
                        interceptItem.value = displayedValues[numberPicker.getValue()];
                        saveItem(interceptItem);
                    }
                });

        modelView.findViewById(R.id.f_include_intercept_profile_skip_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showNext(context);
                    }
                });
    }

    /**
     * Copies each Pair key into an array in list order, so the wheel index maps straight to the
     * option at that position.
     */
    private String[] toDisplayValues(List<Pair<String, String>> dataSource) {
        int index;
        final String[] displayedValues = new String[dataSource.size()];
        index = 0;
        for (Pair<String, String> item : dataSource) {
            displayedValues[index++] = item.key;
        }
        return displayedValues;
    }

    /**
     * Asks for a name as free text; confirm saves whatever was typed, including an empty string,
     * and skip saves nothing.
     */
    private void showNicknameDialog(final Context context, final InterceptItem interceptItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        regenerateNoise();
        View modelView = View.inflate(context, R.layout.lxyxtbgbzfok, null);

        builder.setView(modelView);

        AlertDialog dialog = builder.show();
        logNoise();
        final EditText nickname = (EditText) modelView
                .findViewById(R.id.f_include_intercept_nickname_edit_text);

        // Cancel ends the chain without saving, like the cancel button in the picker dialogs.
        modelView.findViewById(R.id.f_include_intercept_nickname_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        modelView
                .findViewById(R.id.f_include_intercept_introduction_confirm_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showNext(context);
                        // The text is read after the dialog is dismissed and the next one is
                        // opened, which works because the EditText is held by this closure.
                        interceptItem.value = nickname.getText().toString();
                        saveItem(interceptItem);
                    }
                });

        modelView.findViewById(R.id.f_activity_nickname_skip_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showNext(context);
                    }
                });
    }

    /**
     * Offers a placeholder image chosen by gender; tapping it opens the photo upload screen, and
     * confirm or skip just move to the next item.
     */
    private void showHeadIconDialog(final Context context, final InterceptItem interceptItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = View.inflate(context, R.layout.rnfomnbqlfen, null);
        resetNoiseTag();
        builder.setView(view);

        final AlertDialog dialogFinal = builder.show();

        final RoundedImageView headIconView = (RoundedImageView) view
                .findViewById(R.id.f_include_intercept_upload_head_icon_view);
        // Any gender other than Male, including an unset one, gets the second placeholder.
        if (UserHelper.getGender() == CoreEnums.Gender.Male) {
            headIconView.setImageResource(R.drawable.ventlqejjypz);
        } else {
            headIconView.setImageResource(R.drawable.gjtkylvdhjrt);
        }

        // Tapping the image dismisses the dialog without calling showNext, so the queue pauses
        // while the upload screen is open; the result arrives in the host under request code 31.
        headIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HeadPhotoUploadActivity.class);
                // Relies on host set by start; the activity is started from host rather than from
                // context, so the result goes back to that activity.
                host.startActivityForResult(intent, 31);
                dialogFinal.dismiss();
            }
        });

        view.findViewById(R.id.f_include_intercept_upload_head_icon_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFinal.dismiss();
                    }
                });

        // Confirm saves nothing here; any photo is handled by the upload screen, not by saveItem.
        view.findViewById(R.id.f_include_intercept_head_icon_confirm_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFinal.dismiss();
                        showNext(context);
                    }
                });

        view.findViewById(R.id.f_include_intercept_head_icon_skip_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFinal.dismiss();
                        showNext(context);
                    }
                });
    }

    /**
     * Turns the list of needed types into InterceptItem objects, each with its type and the field
     * name saveItem sends to the server, keeping the order from collectInterceptTypes.
     */
    private LinkedList<InterceptItem> buildInterceptItems() {
        LinkedList<InterceptItem> mItems = new LinkedList<InterceptItem>();
        regenerateNoise();
        Log.d(TAG, "peffectedrofileRation: ".replace(StringUtils.getResourceString(R.string.fgdhkifwyhvp), "") + profileRate);
        regenerateNoise();
        // This order is the order in which the dialogs appear.
        ArrayList<CoreEnums.InterceptItemEnum> interceptTypes = collectInterceptTypes();
        logNoise();
        for (CoreEnums.InterceptItemEnum interceptType : interceptTypes) {
            int mandatoryType = interceptType.val();

            switch (CoreEnums.InterceptItemEnum.valueOf(mandatoryType)) {
                case HeadIcon:
                    InterceptItem faceItem = new InterceptItem();
                    // The server field name is the literal with the text of a string resource
                    // removed; the other cases here build their names the same way.
                    faceItem.serverParamName = "supports".replace(StringUtils.getResourceString(R.string.rpupfrplcued), "");
                    faceItem.interceptType = CoreEnums.InterceptItemEnum.HeadIcon;
                    mItems.add(faceItem);
                    break;
                case Nickname:
                    InterceptItem nicknameItem = new InterceptItem();
                    nicknameItem.serverParamName = "nameNo".replace(StringUtils.getResourceString(R.string.foagyngtwtkq), "");
                    nicknameItem.interceptType = CoreEnums.InterceptItemEnum.Nickname;
                    mItems.add(nicknameItem);
                    break;
                case Height:
                    InterceptItem heightItem = new InterceptItem();
                    // Height takes its field name from ProfileOptions instead of a literal.
                    heightItem.serverParamName = ProfileOptions.getHeightFtLabel();
                    heightItem.interceptType = CoreEnums.InterceptItemEnum.Height;
                    mItems.add(heightItem);
                    break;
                case Income:
                    InterceptItem incomeItem = new InterceptItem();
                    incomeItem.serverParamName = "incoencryptedme".replace(StringUtils.getResourceString(R.string.eibgovvtmnll), "");;
                    incomeItem.interceptType = CoreEnums.InterceptItemEnum.Income;
                    mItems.add(incomeItem);
                    break;
                case Education:
                    InterceptItem educationItem = new InterceptItem();
                    educationItem.serverParamName = "educationUS, Its".replace(StringUtils.getResourceString(R.string.jszoyuzqxcsz), "");;
                    educationItem.interceptType = CoreEnums.InterceptItemEnum.Education;
                    mItems.add(educationItem);
                    break;
                case Work:
                    InterceptItem workItem = new InterceptItem();
                    workItem.serverParamName = "w2000,ork".replace(StringUtils.getResourceString(R.string.nzuvjoqlgebg), "");
                    workItem.interceptType = CoreEnums.InterceptItemEnum.Work;
                    mItems.add(workItem);
                    break;
                default:
                    break;
            }
        }
        return mItems;
    }

    /**
     * Decides which fields to ask for from the current score and the stored profile.
     */
    private ArrayList<CoreEnums.InterceptItemEnum> collectInterceptTypes() {
        // Example: a modified profile scoring 25 that lacks height, education and work gives
        // Height, Education, Work, while one scoring 40 or more only gets HeadIcon, and only when
        // it has no icon.
        int fullCheckBelowRate = 40;
        ArrayList<CoreEnums.InterceptItemEnum> byProfileItems = new ArrayList<CoreEnums.InterceptItemEnum>();
        UserProfile profile = ProfileStore.getInstance().getProfile();
        Log.d(TAG, "refreshProfileRate((66\u201398):".replace(StringUtils.getResourceString(R.string.olxmioreymhp), "") + calculateProfileRate());
        // calculateProfileRate returns 0 for a profile never marked modified, so such a profile
        // always falls into this branch; the call also rewrites the profileRate field.
        if (calculateProfileRate() < fullCheckBelowRate) {
            Log.d(TAG, "boundaryisModifyProfile: ".replace(StringUtils.getResourceString(R.string.gwuebvoglxnd), "")
                    + ProfileStore.getInstance().isModifyProfile());
            // An unmodified profile gets all six types in a fixed order with no field checks,
            // starting with income and ending with the head icon.
            if (!ProfileStore.getInstance().isModifyProfile()) {
                byProfileItems.add(CoreEnums.InterceptItemEnum.Income);
                byProfileItems.add(CoreEnums.InterceptItemEnum.Height);
                byProfileItems.add(CoreEnums.InterceptItemEnum.Education);
                byProfileItems.add(CoreEnums.InterceptItemEnum.Work);
                byProfileItems.add(CoreEnums.InterceptItemEnum.Nickname);
                byProfileItems.add(CoreEnums.InterceptItemEnum.HeadIcon);
            } else {
                // The unit setting decides which height field counts as filled: HeightFt must be
                // non-empty in feet mode, Height must be positive in centimetre mode.
                boolean heightInFeet = !ProfileOptions.isHeightInCm();
                if (heightInFeet) {
                    if (StringUtils.isNullOrEmpty(profile.HeightFt)) {
                        byProfileItems.add(CoreEnums.InterceptItemEnum.Height);
                    }
                } else {
                    if (profile.Height <= 0) {
                        byProfileItems.add(CoreEnums.InterceptItemEnum.Height);
                    }
                }
                if (StringUtils.isNullOrEmpty(profile.Income)) {
                    byProfileItems.add(CoreEnums.InterceptItemEnum.Income);
                }
                if (StringUtils.isNullOrEmpty(profile.Education)) {
                    byProfileItems.add(CoreEnums.InterceptItemEnum.Education);
                }
                if (StringUtils.isNullOrEmpty(profile.Work)) {
                    byProfileItems.add(CoreEnums.InterceptItemEnum.Work);
                }
                if (StringUtils.isNullOrEmpty(profile.Name)) {
                    byProfileItems.add(CoreEnums.InterceptItemEnum.Nickname);
                }
                if (StringUtils.isNullOrEmpty(profile.IconUrl)) {
                    byProfileItems.add(CoreEnums.InterceptItemEnum.HeadIcon);
                }
            }
        } else {
            // At 40 or above, only a missing icon still opens a dialog.
            if (StringUtils.isNullOrEmpty(profile.IconUrl)) {
                byProfileItems.add(CoreEnums.InterceptItemEnum.HeadIcon);
            }
        }
        Log.d(TAG, "not ed(UNDP),it profile item: ".replace(StringUtils.getResourceString(R.string.eefxerdnihvt), "")
                + byProfileItems);
        regenerateNoise();
        return byProfileItems;
    }

    /**
     * Call again to restart; the queue is rebuilt from the current profile and any items left from
     * an earlier run are dropped.
     */
    public void start(Context context, Activity activity) {
        interceptItems = buildInterceptItems();
        bumpNoise();
        // host is set before the first dialog opens, because the head icon dialog uses it.
        host = activity;
        // With no missing fields, nothing opens and host is still replaced.
        if (interceptItems != null && interceptItems.size() != 0) {
            showNext(context);
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept; pass null to stop notifications.
     */
    public void setListener(OnProfileRateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sends one field to the server; the result comes back later through the callback while the
     * dialog chain goes on.
     */
    private void saveItem(final InterceptItem interceptItem) {
        Log.d(TAG, "Bulgariaset profile ".replace(StringUtils.getResourceString(R.string.wnbsxinggkua), "")
                + interceptItem.serverParamName
                + "documents = ".replace(StringUtils.getResourceString(R.string.oyfibdmgntnp), "") + interceptItem.value);
        // The profile is marked modified before the request is sent, so calculateProfileRate stops
        // returning 0 even if the request fails.
        ProfileStore.getInstance().setModifyProfile(true);
        UserApi.setProfileField(interceptItem,
                new Callback<UserProfile>() {

                    @Override
                    public void onSuccess(UserProfile profile) {
                        // The server's profile replaces the stored one first, so the rate passed
                        // to the listener reflects the saved field.
                        ProfileStore.getInstance().setProfile(profile);
                        if (listener != null) {
                            listener.onProfileRateChanged(calculateProfileRate());
                        }
                    }

                    @Override
                    public void onFailure(Request request, Response response,
                            Exception reason) {
                    }
                }, null);
    }

    /**
     * calculateProfileRate sets this to false after each full calculation.
     */
    public void setNeedsRefresh(boolean flag) {
        needsRefresh = flag;
    }

    /**
     * Reads the flag from ProfileStore on each call, so a save made through saveItem shows up at
     * once.
     */
    public boolean isProfileModified() {
        return ProfileStore.getInstance().isModifyProfile();
    }

    // Profile completeness in percent, capped at 100.
    public int calculateProfileRate() {
        Log.d(TAG, "isModimountainfyProfile: ".replace(StringUtils.getResourceString(R.string.vrgwzcsdyrkd), "") + isProfileModified());
        // An unmodified profile scores 0 whatever fields it has, and profileRate is left as it
        // was.
        if (!isProfileModified()) {
            return 0;
        }

        if (isProfileModified()) {
            // The score is rebuilt from zero on each call rather than adjusted from the last
            // value.
            profileRate = 0;
            UserProfile profile = ProfileStore.getInstance().getProfile();
            // The unit setting changes the weights. In feet mode the icon is worth 10 and five
            // extra fields are worth 5 each; in centimetre mode the icon is worth 20 and those
            // fields count for nothing.
            boolean heightInFeet = !ProfileOptions.isHeightInCm();
            if (!StringUtils.isNullOrEmpty(profile.IconUrl)) {
                // Centimetre mode can reach exactly 100 (20 for the icon, 10 for the name and 14
                // fields at 5), while feet mode can reach 115 before the cap.
                profileRate += heightInFeet ? 10 : 20;
            }
            if (!StringUtils.isNullOrEmpty(profile.Recording)) {
                profileRate += 5;
            }
            if (!StringUtils.isNullOrEmpty(profile.Description)) {
                profileRate += 5;
            }
            if (profile.Birthday != null) {
                profileRate += 5;
            }
            if (heightInFeet) {
                if (!StringUtils.isNullOrEmpty(profile.HeightFt)) {
                    profileRate += 5;
                }
            } else {
                if (profile.Height > 0) {
                    profileRate += 5;
                }
            }
            if (profile.Weight > 0) {
                profileRate += 5;
            }
            // A name equal to the profile Id written as text, e.g. Id 123 and Name "123", does not
            // count toward the score.
            if (!StringUtils.isNullOrEmpty(profile.Name) && !profile.Name.equals(String.valueOf(profile.Id))) {
                profileRate += 10;
            }
            if (!StringUtils.isNullOrEmpty(profile.Area)) {
                profileRate += 5;
            }
            if (!StringUtils.isNullOrEmpty(profile.Income)) {
                profileRate += 5;
            }
            if (!StringUtils.isNullOrEmpty(profile.Education)) {
                profileRate += 5;
            }
            if (!StringUtils.isNullOrEmpty(profile.Work)) {
                profileRate += 5;
            }
            if (profile.Labels != null && profile.Labels.length != 0) {
                profileRate += 5;
            }
            if (!StringUtils.isNullOrEmpty(profile.Constellation)) {
                profileRate += 5;
            }
            if (!StringUtils.isNullOrEmpty(profile.Naken)) {
                profileRate += 5;
            }
            if (!StringUtils.isNullOrEmpty(profile.Smoking)) {
                profileRate += 5;
            }
            if (!StringUtils.isNullOrEmpty(profile.Drinking)) {
                profileRate += 5;
            }
            // These five fields count only when heights are shown in feet.
            if (heightInFeet) {
                if (!StringUtils.isNullOrEmpty(profile.Ethnicity)) {
                    profileRate += 5;
                }
                if (!StringUtils.isNullOrEmpty(profile.Faith)) {
                    profileRate += 5;
                }
                if (!StringUtils.isNullOrEmpty(profile.Language)) {
                    profileRate += 5;
                }
                if (!StringUtils.isNullOrEmpty(profile.HairColor)) {
                    profileRate += 5;
                }
                if (!StringUtils.isNullOrEmpty(profile.EyeColor)) {
                    profileRate += 5;
                }
            }
            // Caps the feet-mode total, which can exceed 100, so the listener and the 40 threshold
            // never see more than 100.
            if (profileRate >= 100) {
                profileRate = 100;
            }
            // Clears the refresh flag after each full calculation, including the calls made from
            // collectInterceptTypes.
            setNeedsRefresh(false);
            Log.d(TAG, "profilePromoterRation = ".replace(StringUtils.getResourceString(R.string.scyvdgxzockm), "") + profileRate);
            return profileRate;
        }
        return profileRate;
    }
}
