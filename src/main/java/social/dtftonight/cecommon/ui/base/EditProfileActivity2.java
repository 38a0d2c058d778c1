/*
 * Builds a form of profile and contact line items and saves them through UserApi when the title
 * bar's right area is clicked. initViews creates the item list and finds the content layout before
 * populateItems fills both, and saveProfile later sends every collected item. A successful save
 * stores the returned profile, broadcasts the edit and finishes with RESULT_OK; a failed one just
 * finishes.
 */
package social.dtftonight.cecommon.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.widget.ProfileLineItem;
import social.dtftonight.cecommon.widget.ProfileSpacerView;
import social.dtftonight.cecommon.widget.SectionHeaderView;

public class EditProfileActivity2 extends BaseActivity implements View.OnClickListener {
    protected TitleBarView titleBar;
    private LinearLayout contentLayout;
    private List<ProfileLineItem> itemViews;

    /**
     * Each profile item is followed by a spacer; contact items come after a section header with
     * spacers only between them, so three contact items get two spacers. Every item also goes into
     * itemViews in display order, for saveProfile.
     */
    private void populateItems() {
        List<ProfileLineItem> lists = ProfileLineItem.buildProfileItems(this);
        List<ProfileLineItem> items = ProfileLineItem.buildContactItems(this);

        for (ProfileLineItem item : lists) {
            itemViews.add(item);
            contentLayout.addView(item.getLineView());
            contentLayout.addView(new ProfileSpacerView(this));
        }

        SectionHeaderView hv = new SectionHeaderView(this);
        contentLayout.addView(hv);
        for (int i = 0; i < items.size(); i++) {
            ProfileLineItem item = items.get(i);
            itemViews.add(item);
            contentLayout.addView(item.getLineView());
            if (i < items.size() - 1) {
                contentLayout.addView(new ProfileSpacerView(this));
            }
        }
    }

    private void saveProfile() {
        // A false return finishes at once without waiting for a callback, and both callbacks
        // finish too, so each outcome shown here closes the screen.
        if (!UserApi.updateProfileItems(itemViews, new Callback<UserProfile>() {
            @Override
            public void onFailure(Request request, Response response, Exception exception) {
                // No result is set on this path, so the caller sees the default cancelled result.
                finish();
            }

            @Override
            public void onSuccess(UserProfile profile) {
                ProfileStore.getInstance().setProfile(profile);
                Intent intent = new Intent(ImageOptions.ACTION_EDIT_PROFILE_SUCCESS);
                sendBroadcast(intent);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, this)) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile2;
    }

    @Override
    protected void initViews() {
        // Must exist before populateItems, which appends to it.
        itemViews = new ArrayList<>();
        titleBar = (TitleBarView) findViewById(R.id.edit_profile_act_title_bar_view);
        contentLayout = (LinearLayout) findViewById(R.id.edit_profile_act_content_layout);
        titleBar.getRightAreaView().setOnClickListener(this);

        populateItems();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right area is registered, so every click here means save.
        saveProfile();
    }
}
