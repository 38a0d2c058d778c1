/*
 * The "me" tab fragment. onCreateView inflates the layout and wires the head icon to the full-size
 * icon viewer. It also wires five rows, each through bindLauncher, to the activity that row opens.
 * onTabShow fills in the name and round icon from the profile in ProfileStore, and onResume calls
 * it, so the header is read again every time the fragment comes back. Showing a hidden fragment
 * starts the profile-completion prompts through ProfileInterceptor.
 */
package social.dtftonight.co.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.ui.activity.profile.BigHeadIconActivity;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.EditProfileActivity;
import social.dtftonight.co.activity.ProfileActivity;
import social.dtftonight.co.activity.ProfileHeaderActivity;
import social.dtftonight.co.activity.SettingsDetailActivity;
import social.dtftonight.co.activity.VipPurchaseActivity;
import social.dtftonight.co.intercept.ProfileInterceptor;

/**
 * 底部第四个标签“我”：头像（点开大图可换），打开自己的资料、动态、私密照片、VIP和设置页面
 */
public class ActivityLauncher extends BaseFragment {

    /**
     * Set in onCreateView and read again by onTabShow; these stay null until the view has been
     * inflated.
     */
    private ImageView headIcon;
    private TextView nameText;

    /**
     * Gives a row its label and makes a tap start the target activity with no extras. The id must
     * name a TextView in the inflated layout, because the result is cast and used at once.
     */
    private void bindLauncher(View view, int id, int textRes, final Class<?> target) {
        TextView row = (TextView) view.findViewById(id);
        row.setText(textRes);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), target));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_fragment_me, container, false);
        nameText = (TextView) view.findViewById(R.id.f_fragment_me_name);
        headIcon = (ImageView) view.findViewById(R.id.f_fragment_me_head_icon);
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is read at tap time, not at inflate time, so the viewer gets the
                // icon URLs stored most recently, e.g. after an icon change.
                UserProfile profile = ProfileStore.getInstance().getProfile();
                Intent intent = new Intent(getActivity(), BigHeadIconActivity.class);
                intent.putExtra(BigHeadIconActivity.EXTRA_HEAD_ICON_URL, profile.IconUrl);
                // The small and the big icon URL are both passed, so the viewer has both URLs.
                intent.putExtra(BigHeadIconActivity.EXTRA_BIG_ICON_URL, profile.BigIconUrl);
                startActivity(intent);
            }
        });
        // Each call binds one row of the layout, so adding an entry to the tab takes one more call
        // here with its view id, label and target.
        bindLauncher(view, R.id.f_fragment_me_edit_profile, R.string.me_edit_profile, EditProfileActivity.class);
        bindLauncher(view, R.id.f_fragment_me_body_shows, R.string.me_body_shows, ProfileActivity.class);
        bindLauncher(view, R.id.f_fragment_me_private_photos, R.string.me_private_photos, ProfileHeaderActivity.class);
        bindLauncher(view, R.id.f_fragment_me_vip, R.string.me_vip, VipPurchaseActivity.class);
        bindLauncher(view, R.id.f_fragment_me_settings, R.string.me_settings, SettingsDetailActivity.class);
        return view;
    }

    @Override
    public void onTabShow() {
        // Does nothing until onCreateView has set nameText and a profile is stored; until then the
        // tab keeps whatever the layout shows.
        if (nameText != null && ProfileStore.getInstance().getProfile() != null) {
            nameText.setText(ProfileStore.getInstance().getProfile().Name);
            // The icon is drawn with round display options into the view kept from onCreateView.
            ImageLoader.getInstance().displayImage(ProfileStore.getInstance().getProfile().IconUrl, headIcon, ImageOptions.ROUND_OPTIONS);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The prompts run only when the tab becomes visible, not when it is hidden.
        if (!hidden) {
            // the me tab shown: the profile-completion prompts for what the profile still lacks
            ProfileInterceptor.getInstance().start(getActivity(), getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume makes a name or icon changed on another screen, such as the
        // edit-profile screen, show up once the user returns.
        onTabShow();
    }
}
