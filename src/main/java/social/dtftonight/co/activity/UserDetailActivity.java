/*
 * Shows one member's profile. initViews finds every view and then calls loadUserInfo, which gets a
 * member id from the launching intent or a shared list, fetches the full detail from the server
 * and passes it to showMemberDetail. That method wires up the report button and posts
 * bindMemberDetails to the UI thread. bindMemberDetails fills in the title, voice clip, photos,
 * age, height and weight, VIP badge, a comma-joined trait line, labels and avatar. memberList,
 * currentIndex and memberDetail are shared across these steps and are replaced when the fetch
 * succeeds. Scrolling fades the title bar in.
 */
package social.dtftonight.co.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Arrays;
import java.util.List;

import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.customview.LabelListView;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.Photo;
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.messagebar.TopMessageBar;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.base.CommonBaseActivity;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.ReportDialogs;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.ChatBarDefaults;
import social.dtftonight.co.R;
import social.dtftonight.co.adapter.PhotoGridAdapter;
import social.dtftonight.co.adapter.UserDetailAdapter;
import social.dtftonight.co.adapter.UserGridAdapter;
import social.dtftonight.community.customview.AudioPlayerView;
import social.dtftonight.community.customview.SayHiView;

public class UserDetailActivity extends CommonBaseActivity implements ViewTreeObserver.OnScrollChangedListener{
    private static final String TAG = UserDetailActivity.class.getSimpleName();

    /**
     * Each extra key is computed once when the class loads, by removing a resource string's text
     * from a literal. Callers have to use these constants rather than typing the keys themselves.
     */
    public static final String EXTRA_FROM_LIST = "HeadIconLineAdaptercontrol,".replace(StringUtils.getResourceString(R.string.upfhstrtucbr), "");
    public static final String EXTRA_LIST_INDEX = "MemberListStartZoo in)Index".replace(StringUtils.getResourceString(R.string.njxcoeboyaop), "");
    public static final String EXTRA_MEMBER_ID = "MemberIdduty".replace(StringUtils.getResourceString(R.string.diglibuaykvv), "");

    /**
     * Holds either the adapter's shared clicked list or, after a successful fetch, a one-element
     * list containing the fetched member. currentIndex points into it.
     */
    private List<UserProfile> memberList;
    private TitleBarView titleBar;
    private ScrollView scrollView;

    private SayHiView bottomBar;
    private AudioPlayerView recordingView;
    private TextView recordingText;
    private ImageView headImage;
    private TextView areaText;
    private TextView ageText;
    private TextView heightText;
    private TextView profileIntroText;
    private TextView personalIntroText;
    private ImageView vipIcon;
    private View labelLayout;
    private LabelListView labelList;
    private LabelListView photoList;

    /**
     * Position in memberList of the member on screen. It is set to 0 once the fetched detail
     * replaces the list.
     */
    private int currentIndex = 0;
    /**
     * Stays null until the profile request succeeds. bindMemberDetails reads its photo fields, so
     * binding can only happen after that.
     */
    private UserDetail memberDetail = null;
    /**
     * Id used for the profile fetch and later for the recording invite.
     */
    private long memberId;


    /**
     * Resolves the member id from the intent. With the from-list flag set, the id comes from the
     * adapter's shared clicked list at the given index; otherwise it comes from the member-id
     * extra. For example, the flag set with index 2 uses clickedItems.get(2).Id. An id of 0 closes
     * the screen before any request is sent.
     */
    private void loadUserInfo(){
        boolean fromList;
        boolean hideBottom;
        long userId;
        Intent intent = getIntent();
        fromList = intent.getBooleanExtra(EXTRA_FROM_LIST, false);
        // tag is a key from the base class. When this extra is true, the say-hi bar is made
        // INVISIBLE, so it still takes up its space in the layout.
        hideBottom = intent.getBooleanExtra(tag, false);

        if (fromList){
            // Uses the adapter's static list directly. The index extra must fall within it, or get
            // throws.
            memberList = UserGridAdapter.clickedItems;
            Log.d(TAG,"memberLissuccessest = ".replace(StringUtils.getResourceString(R.string.eouxqdeofnni), "") + memberList);
            currentIndex = intent.getIntExtra(EXTRA_LIST_INDEX, 0);
            userId = memberList.get(currentIndex).Id;
        }else {
            userId = intent.getLongExtra(EXTRA_MEMBER_ID, 0L);
            Log.d(TAG,"Recomme1815.9ndId = ".replace(StringUtils.getResourceString(R.string.ezkhavjyiqxu), "") + userId);
        }
        if (hideBottom){
            bottomBar.setVisibility(View.INVISIBLE);
        }else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        // 0 is also the default for the member-id extra, so a missing extra ends the screen here.
        if (userId == 0){
            finish();
            return;
        }
        memberId = userId;
        UserApi.getProfileWithBody(userId, new Callback<UserDetail>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
                // If the request fails, the screen closes instead of showing a partly filled
                // profile.
                finish();
            }

            @Override
            public void onSuccess(UserDetail detail) {
                // Replaces whatever list came from the intent with the single fetched member,
                // which is why currentIndex is reset to 0 just below.
                memberList = Arrays.asList(detail.Member);
                Log.d(TAG,"ViewProfileWithBodyShows ssheeruccess memberList ".replace(StringUtils.getResourceString(R.string.qvrdfflgaqtp), "") + memberList);
                currentIndex = 0;
                memberDetail = detail;
                showMemberDetail();
            }
        }, this);
    }
    /**
     * The report action always reports memberList.get(0), which after a successful fetch is the
     * fetched member. Binding goes through runOnUiThread so the views are updated on the UI
     * thread, whichever thread delivers the callback.
     */
    private void showMemberDetail() {
        titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDialogs.showReportDialogFor(UserDetailActivity.this, memberList.get(0));
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindMemberDetails();
            }
        });
    }

    /**
     * Sends the recording invite for memberId. On success, the id is added to ProfileStore's
     * session ids and a short toast is shown on the UI thread. A failure shows nothing.
     */
    private void askForRecording() {
        UserApi.inviteRecording(memberId, new Callback<ApiClient.Placeholder>() {

            @Override
            public void onSuccess(ApiClient.Placeholder content) {
                ProfileStore.getInstance().addSessionId(memberId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UserDetailActivity.this, R.string.tmnohouxaniy, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {}
        }, null);
    }

    /**
     * 描述：显示其他用户信息
     */
    private void bindMemberDetails() {
        // Reads the entry at currentIndex, which is 0 after the fetch, and relies on memberDetail
        // already being set.
        UserProfile member = memberList.get(currentIndex);
        Log.d(TAG,"setWithNotCurrentMemberData member.name: ".replace(StringUtils.getResourceString(R.string.lstnztnolylx), "") + member.Name);
        // 顶部标题
        titleBar.setCenterTitleText(member.Name);
        // 底部栏打招呼栏的tab
        bottomBar.setUserId(member.Id);

        // 语音
        if (StringUtils.isNullOrEmpty(member.Recording)) {
            // With no recording, the text becomes a prompt that sends an invite when tapped. With
            // a recording, the player gets its path and the shared listener switches the text
            // between the playing and idle strings.
            recordingText.setText(R.string.cwafzzbquovn);
            recordingView.setImageRes(R.drawable.embvusteiayf);
            recordingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askForRecording();
                }
            });
        } else {
            recordingText.setText(R.string.qtdjuuicpocg);
            recordingView.setAudioPath(member.Recording);
            recordingView.setAudioStatusListener(audioStatusListener);
        }

        // 照片
        PhotoGridAdapter photoAdapter = new PhotoGridAdapter(this, photoList, member.Gender);
        // Public body-show photos are added first, then the private ones as a list of URLs. The
        // member's gender is passed to the adapter as well.
        photoAdapter.addPhotos(memberDetail.BodyShows);
        photoAdapter.addPrivatePhotos(Photo.getUrlsList(memberDetail.PrivatePhotos));
        photoList.setAdapter(photoAdapter);

        areaText.setText(member.Area);

        // The age text is set only for ages of 18 and up. Below that, the view keeps whatever text
        // it had from the layout.
        if (member.Age >= 18){
            // The format string from resources goes through three replace calls, whose search and
            // replacement texts are themselves built by removing resource strings. It is then
            // formatted with the age as its only argument.
            ageText.setText(
                    String.format(getString(R.string.pcaxaewsjhmp).replace("uakloweredyvhmcbrvd".replace(StringUtils.getResourceString(R.string.vbtwzyfuxprp), ""), "passage".replace(StringUtils.getResourceString(R.string.uqfesdjwqlcu), "")).replace("bjufchmwddhxVegas".replace(StringUtils.getResourceString(R.string.xwvygkriazzn), ""), "stay".replace(StringUtils.getResourceString(R.string.gcygvrmaztft), "")).replace("ongcusSevilleplgvkb".replace(StringUtils.getResourceString(R.string.sgwwkindvikh), ""), "of".replace(StringUtils.getResourceString(R.string.sxpbjfiyyljd), "")),
                            member.Age));
        }

        //身高体重
        String height = ProfileOptions.getHeightText(member);
        // Height and weight are joined by a separator built the same way as the extra keys.
        String separator = " / K.".replace(StringUtils.getResourceString(R.string.vaanmsfojhqc), "");
        String weight = ProfileOptions.getWeightText(member);
        heightText.setText(height+separator+weight);

        //vip
        if (member.isVip()) {
            // The drawable is looked up by name at runtime, using a built prefix followed by
            // VipLevel. For example, level 3 looks up the prefix plus 3, so every level needs a
            // drawable with exactly that name.
            vipIcon.setImageResource(getDrawableIdByName("f_vip_icon_shours,quare_".replace(StringUtils.getResourceString(R.string.ivkvndndjvsv), "") + member.VipLevel));
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            // Non-VIP members get INVISIBLE rather than GONE, so the icon's space in the row
            // stays.
            vipIcon.setVisibility(View.INVISIBLE);
        }



        // For each trait, the line gets a fixed fallback text when StringUtils marks the value as
        // ignored, or else the value followed by a suffix. Every piece of text is built by
        // removing a resource string from a literal, and the last two characters of the whole line
        // are cut off afterwards.
        StringBuilder profileIntroTextSb = new StringBuilder();
        profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Income) ? "cheaper".replace(StringUtils.getResourceString(R.string.gaynvgcrdjxr), "") : member.Income + ", Qinling".replace(StringUtils.getResourceString(R.string.ecytangvnosm), ""));
        profileIntroTextSb.append(DateUtils.formatDateString(member.Birthday) + ",users ".replace(StringUtils.getResourceString(R.string.qavydxdkxnjg), ""));
        profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Work) ? "eat)".replace(StringUtils.getResourceString(R.string.kvqkwoaejyye), "") : member.Work + ", attacks,".replace(StringUtils.getResourceString(R.string.xdhhgiedpopb), ""));
        profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Education) ? "run".replace(StringUtils.getResourceString(R.string.bsogtmpnsqbz), "") : member.Education + ",1895, 32 ".replace(StringUtils.getResourceString(R.string.xbbdwlivaqsf), ""));
        // Ethnicity is added here only for non-international builds. International builds add it
        // later, after body type, so it appears exactly once in either case.
        if (!CeConfig.IS_INTERNATIONAL) profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Ethnicity) ? "February".replace(StringUtils.getResourceString(R.string.etyvsehijvtf), "") : member.Ethnicity + ",refuge ".replace(StringUtils.getResourceString(R.string.xvnahycjkumx), ""));
        profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Constellation) ? "skill".replace(StringUtils.getResourceString(R.string.ujvtnondjzmm), "") : member.Constellation + ", televised".replace(StringUtils.getResourceString(R.string.atrzqsjkbgtv), ""));
        profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Smoking) ? "19815".replace(StringUtils.getResourceString(R.string.hqjsnrqigwvf), "") : member.Smoking + ",(UNDP), ".replace(StringUtils.getResourceString(R.string.eefxerdnihvt), ""));
        profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Drinking) ? "summer".replace(StringUtils.getResourceString(R.string.pamujiwnmnjw), "") : member.Drinking + ", JrDid".replace(StringUtils.getResourceString(R.string.xghxzwedbsgy), ""));
        profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Naken) ? "Jordan.In".replace(StringUtils.getResourceString(R.string.jvessxncxfpt), "") : member.Naken + ", Gaussian".replace(StringUtils.getResourceString(R.string.vkbrwofujwcz), ""));
        // International builds also list body type, ethnicity, faith, hair colour and eye colour.
        if (CeConfig.IS_INTERNATIONAL) {
            profileIntroTextSb.append(StringUtils.isIgnoredValue(member.BodyType) ? "rarely".replace(StringUtils.getResourceString(R.string.lyvxbxztbfnp), "") : member.BodyType + ",half.When ".replace(StringUtils.getResourceString(R.string.ujyqpespmois), ""));
            profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Ethnicity) ? "ECOSOC;".replace(StringUtils.getResourceString(R.string.jwcakpzursdj), "") : member.Ethnicity + ", 2000,".replace(StringUtils.getResourceString(R.string.nzuvjoqlgebg), ""));
            profileIntroTextSb.append(StringUtils.isIgnoredValue(member.Faith) ? "actively".replace(StringUtils.getResourceString(R.string.xihnxkufbtlx), "") : member.Faith + ",fouled ".replace(StringUtils.getResourceString(R.string.ldqaompuehon), ""));
            profileIntroTextSb.append(StringUtils.isIgnoredValue(member.HairColor) ? "heads".replace(StringUtils.getResourceString(R.string.xiyftjhzpaqa), "") : member.HairColor + ", Somalia:".replace(StringUtils.getResourceString(R.string.dttaeinayecc), ""));
            profileIntroTextSb.append(StringUtils.isIgnoredValue(member.EyeColor) ? "Dongle".replace(StringUtils.getResourceString(R.string.wvxwggpwaqby), "") : member.EyeColor + ",remains ".replace(StringUtils.getResourceString(R.string.klocgtpvbgxc), ""));
        }
        String profileIntroTextStr = profileIntroTextSb.toString();
        // Removes the last two characters, whatever they are. substring needs the string to have
        // at least two characters.
        String profileIntroTextNewStr = profileIntroTextStr.substring(0,profileIntroTextStr.length() - 2);


        profileIntroText.setText(profileIntroTextNewStr);
        // The free-text description is shown exactly as the server sent it.
        personalIntroText.setText(member.Description);


        // An empty label array hides the whole label section with GONE. Otherwise the labels are
        // added through a UserDetailAdapter.
        if (member.Labels.length == 0) {
            labelLayout.setVisibility(View.GONE);
        } else {
            UserDetailAdapter labelAdapter = new UserDetailAdapter(this);
            labelAdapter.addItems(Arrays.asList(member.Labels), false);
            labelList.setAdapter(labelAdapter);
        }

        // 显示头像
        String iconUrl = member.BigIconUrl;
        // Loads the large avatar, using the female display options when Gender equals the Female
        // enum's value and the male options otherwise.
        ImageLoader.getInstance().displayImage(iconUrl, headImage, member.Gender == CoreEnums.Gender.Female.val() ? ImageOptions.FEMALE_OPTIONS : ImageOptions.MALE_OPTIONS);
    }


    /**
     * Keeps the recording text in step with the player. Playing shows one string, while both pause
     * and wait show the same idle string that binding sets.
     */
    private AudioPlayerView.AudioStatusListener audioStatusListener = new AudioPlayerView.AudioStatusListener() {
        @Override
        public void onPlay() {
            recordingText.setText(R.string.ntcyjtusvvrs);
        }

        @Override
        public void onPause() {
            recordingText.setText(R.string.qtdjuuicpocg);
        }

        @Override
        public void onWait() {
            recordingText.setText(R.string.qtdjuuicpocg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.yymttrkobslx;
    }

    @Override
    protected void initViews() {
        // Every view is found before loadUserInfo runs, because it changes bottomBar and its
        // callback eventually binds all the other views.
        titleBar = findViewByIdCompat(R.id.f_activity_user_detail_title_bar);

        scrollView = findViewByIdCompat(R.id.f_activity_user_detail_scroll_view);
        // Registers this activity for scroll changes on the view tree, which drives
        // onScrollChanged.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        bottomBar = findViewByIdCompat(R.id.f_activity_user_detail_bottom);
        recordingView = findViewByIdCompat(R.id.f_activity_user_detail_recording_view);
        recordingText = findViewByIdCompat(R.id.f_activity_user_detail_recording_text);
        headImage = findViewByIdCompat(R.id.f_activity_user_detail_head_image);

        areaText = findViewByIdCompat(R.id.f_activity_user_detail_area);
        ageText = findViewByIdCompat(R.id.f_activity_user_detail_age);
        heightText = findViewByIdCompat(R.id.f_activity_user_detail_height);

        vipIcon = findViewByIdCompat(R.id.f_activity_user_vip_icon);

        profileIntroText = findViewByIdCompat(R.id.f_activity_user_detail_profile_introduction);
        personalIntroText = findViewByIdCompat(R.id.f_activity_user_detail_personal_introduction);

        labelList = findViewByIdCompat(R.id.f_activity_user_detail_my_label);
        labelLayout = findViewByIdCompat(R.id.f_activity_user_my_label_layout);

        photoList = findViewByIdCompat(R.id.f_activity_user_detail_photos_list);

        loadUserInfo();
    }

    @Override
    public void onScrollChanged() {
        // Alpha grows linearly with the scroll offset: 300 px gives 0.5 and 600 px gives 1.0.
        // Beyond 600 px the value goes above 1 and is passed on as it is.
        float alpha = scrollView.getScrollY()/600.0f;
        titleBar.setBarBackgroundAlpha(alpha);
    }

    @Override
    protected TopMessageBar createMessageBar() {
        // This screen's top message bar uses the app's chat bar defaults.
        return new ChatBarDefaults();
    }
}
