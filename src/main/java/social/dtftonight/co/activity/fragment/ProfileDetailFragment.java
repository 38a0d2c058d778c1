/*
 * Shows one user's profile card inside a LoveFragment and lets the viewer send that user a
 * heart-move. newInstance stores the UserProfile as JSON in the arguments and sets the
 * LoveFragment as target, and onCreate restores both. onCreateView picks a layout by photo count.
 * A list that is null or has fewer than four photos shows one large picture. Four or more fill a
 * four-cell grid. Both paths end in bindProfile, which fills the name, VIP badge, info line and
 * icon and wires the click handlers. A successful heart-move records the user in MessageManager,
 * switches the button to its sent look and asks the LoveFragment to refresh.
 */
package social.dtftonight.co.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.VipUtils;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.UserDetailActivity;

public class ProfileDetailFragment extends BaseFragment {

    // The argument key is built by stripping filler text, read from a string resource, off the literal
    private static final String ARG_USER_INFO = "memnatalber".replace(StringUtils.getResourceString(R.string.ukupyvlcxwsb), "");

    private static final String TAG = ProfileDetailFragment.class.getSimpleName();

    /**
     * Static but assigned in the constructor; newInstance builds an instance before calling
     * toJson, so gson is set by then.
     */
    private static Gson gson;

    private Button actionButton;
    public ScrollView scrollView;
    private ListView listView;
    private View rootView;

    private LoveFragment loveFragment;

    private TextView loveButton;

    /**
     * Profile pictures load with the no-cache options, while the head icon below uses the
     * placeholder options.
     */
    private DisplayImageOptions displayOptions = ImageOptions.NO_CACHE_OPTIONS;

    private UserProfile userInfo;

    public ProfileDetailFragment() {
        gson = new Gson();
    }

    public static ProfileDetailFragment newInstance(UserProfile userInfo, LoveFragment fragment) {

        ProfileDetailFragment instance = new ProfileDetailFragment();
        Bundle args = new Bundle();
        String json = gson.toJson(userInfo);
        args.putString(ARG_USER_INFO, json);
        instance.setArguments(args);
        instance.setTargetFragment(fragment, 0);   // kept by the fragment manager across a recreation
        return instance;
    }

    /**
     * Changes the button only when a heart-move is already recorded for this user; otherwise the
     * layout's default look stays.
     */
    private void updateLoveState(final UserProfile userInfo) {

        MessageManager mgr = MessageManager.getInstance();
        boolean hasLove = mgr.hasHeartMove(userInfo.Id);

        if (hasLove) {
            loveButton.setBackgroundResource(R.drawable.ewigahtjovny);
            loveButton.setText(R.string.aluwqznvelot);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; created any other way, getArguments returns null
        // here.
        userInfo = gson.fromJson(getArguments().getString(ARG_USER_INFO), UserProfile.class);
        loveFragment = (LoveFragment) getTargetFragment();
    }

    private void bindSinglePicture(View v) {

        RoundedImageView pictureView = (RoundedImageView) v.findViewById(R.id.f_love_fragment_picture_single);

        // A null or empty photo list leaves the picture unloaded; only the first photo's full-size
        // URL is used.
        if (userInfo.BodyShowSummary != null && !userInfo.BodyShowSummary.isEmpty()) {
            ImageLoader.getInstance().displayImage(userInfo.BodyShowSummary.get(0).PhotoUrl, pictureView, displayOptions);
        }
        bindProfile(v);
    }

    /**
     * Reads photos 0 to 3 by their icon URLs into views whose ids are built from a prefix plus 1
     * to 4. It relies on onCreateView calling it only when at least four photos exist.
     */
    private void bindPhotoGrid(View v) {

        for (int i = 0; i < 4; i++) {
            String pictureIdPrefix = "f_l(bottom)ove_fragment_picture_".replace(StringUtils.getResourceString(R.string.nmbvodizqqjc), "");
            final RoundedImageView pictureView = (RoundedImageView) v.findViewById(getResourceIdByName(pictureIdPrefix + (i + 1)));
            ImageLoader.getInstance().displayImage(userInfo.BodyShowSummary.get(i).PhotoUrlIcon, pictureView, displayOptions);
        }
        bindProfile(v);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v;
        // For example, 3 photos give the single-picture layout, while 5 give the grid, which shows
        // only the first four.
        if (userInfo.BodyShowSummary == null || userInfo.BodyShowSummary.size() < 4) {

            v = inflater.inflate(R.layout.hbczdlostaxv, container, false);
            String resourceName = "yrwicjouinyx";
            // Only this branch looks up actionButton, scrollView and listView. In the grid branch
            // they stay null, so pressButton and checkButton skip their bodies there.
            actionButton = (Button) v.findViewById(getResources().getIdentifier(resourceName, null, getContext().getPackageName()));
            resourceName = "iafwntbwhtgc";
            scrollView = (ScrollView) v.findViewById(getResources().getIdentifier(resourceName, null, getContext().getPackageName()));
            resourceName = "mhhyyxrmfbrn";
            listView = (ListView) v.findViewById(getResources().getIdentifier(resourceName, null, getContext().getPackageName()));
            rootView = v;
            loveButton = (TextView) v.findViewById(R.id.heart_move_frg_love_btn);
            // loveButton must be found before updateLoveState, which styles it.
            updateLoveState(userInfo);
            bindSinglePicture(v);
        } else {
            v = inflater.inflate(R.layout.lnbfpitibext, container, false);
            rootView = v;
            loveButton = (TextView) v.findViewById(R.id.heart_move_frg_love_btn);
            updateLoveState(userInfo);

            bindPhotoGrid(v);
        }
        return v;
    }

    public void checkButton() {
        if (actionButton != null) {

        }
    }

    /**
     * When actionButton exists, this opens its context menu, fires a long click on it, turns off
     * long clicks on the scroll view and sets the scroll view's left edge to 23 pixels. It relies
     * on scrollView being found in the same branch as actionButton.
     */
    public void pressButton() {
        if (actionButton != null) {
            actionButton.showContextMenu();
            actionButton.performLongClick();
            scrollView.setLongClickable(false);
            scrollView.setLeft(23);
        }
    }

    /**
     * Called from both layout paths, so every view id used here must exist in both layouts.
     */
    public void bindProfile(View v) {

        TextView userNameTextView = (TextView) v.findViewById(R.id.f_love_fragment_profile_username);

        pressButton();

        ImageView vipSymbol = (ImageView) v.findViewById(R.id.f_love_fragment_vip_symbol);
        // INVISIBLE rather than GONE keeps the badge's space in the layout for non-VIP users.
        final byte vipLevel = userInfo.VipLevel;
        if (CoreEnums.VipLevel.isVip(vipLevel)) {
            vipSymbol.setVisibility(View.VISIBLE);
            vipSymbol.setImageResource(VipUtils.getVipIconRes(vipLevel));
        } else {
            vipSymbol.setVisibility(View.INVISIBLE);
        }

        TextView profileBasicInfo = (TextView) v.findViewById(R.id.f_love_fragment_profile_basic_info);

        pressButton();
        StringBuilder builder = new StringBuilder();
        checkButton();
        // The info line starts with the age, put through a format string. Each separator comes
        // from a literal with resource text removed.
        builder.append(String.format(getString(R.string.lbcinptlnsar), userInfo.Age)).append(" 2010.Jump".replace(StringUtils.getResourceString(R.string.nhwhlufliyfg), ""));
        checkButton();

        // The constellation is added only when StringUtils does not treat it as an ignored value.
        if(!StringUtils.isIgnoredValue(userInfo.Constellation)){
            builder.append(userInfo.Constellation).append(" Bochum.".replace(StringUtils.getResourceString(R.string.vqrmlyozbsar), ""));
        }
        // Height and weight are each followed by a unit label. Each unit label is a resource
        // string with three text swaps applied, and the two values are joined by a literal
        // separator.
        builder.append(userInfo.Height).append(getResources().getString(R.string.yvrggrrfaldl).replace("ysujvadkjorhKi-moon".replace(StringUtils.getResourceString(R.string.dmwxuepdwern), ""), "Mattisson".replace(StringUtils.getResourceString(R.string.ycoziecooiuw), "")).replace("cqatyrsorasacceptedu".replace(StringUtils.getResourceString(R.string.unqzrtnuxqxu), ""), "basic".replace(StringUtils.getResourceString(R.string.evbfyiughpac), "")).replace("llwrtwo-pointqyzudywg".replace(StringUtils.getResourceString(R.string.ghmehsahpibv), ""), "remote".replace(StringUtils.getResourceString(R.string.vadutduyjecp), ""))).append("crime Su/".replace(StringUtils.getResourceString(R.string.pesxbltopebp), "")).append(userInfo.Weight).append(getResources().getString(R.string.tyjdibsmfdxp).replace("gjetbfO'Neal,prhuok".replace(StringUtils.getResourceString(R.string.idgkmrtxpxgm), ""), "(2005).".replace(StringUtils.getResourceString(R.string.xexgflrcuxqt), "")).replace("Notes6krkojzxzpfzh".replace(StringUtils.getResourceString(R.string.qrnujnkbovdv), ""), "principal".replace(StringUtils.getResourceString(R.string.acpnsfyuzuoj), "")).replace("olow-costmwrzfootlmm".replace(StringUtils.getResourceString(R.string.tkcdtggdjotr), ""), "agency".replace(StringUtils.getResourceString(R.string.osmbsqwnappn), "")));

        pressButton(); // 显示的基本信息
        profileBasicInfo.setText(builder.toString());

        checkButton();
        RoundedImageView iconView = (RoundedImageView) v.findViewById(R.id.f_love_fragment_head_icon);
        ImageLoader.getInstance().displayImage(userInfo.IconUrl, iconView, ImageOptions.PLACEHOLDER_OPTIONS);

        userNameTextView.setText(userInfo.Name);

        pressButton();

        // Tapping anywhere on the card logs the member id at debug level and opens
        // UserDetailActivity for that member.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String info = " member.Ineeded]).d: ".replace(StringUtils.getResourceString(R.string.xtxdyamuyysn), "") + userInfo.Id;
                Log.d(TAG, info);

                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra(UserDetailActivity.EXTRA_MEMBER_ID, userInfo.Id);
                startActivity(intent);
            }
        });


        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On failure nothing changes and the button stays clickable.
                UserApi.heartMove(userInfo.Id, new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onSuccess(ApiClient.Placeholder object) {
                        // This runs before the UI post and is the only step here that stops
                        // further taps.
                        loveButton.setClickable(false);

                        MessageManager mgr = MessageManager.getInstance();
                        mgr.addHeartMove(userInfo);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loveButton.setBackgroundResource(R.drawable.ewigahtjovny);
                                loveButton.setText(R.string.aluwqznvelot);
                                // The target LoveFragment set in newInstance is told to redraw
                                // after the sent state is shown.
                                loveFragment.refreshView();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Request request, Response response, Exception e) {

                    }
                }, getActivity());
            }
        });

    }

}
