/*
 * Shows a grid of recommended user profiles from UserApi and lets the user either send a batch
 * greeting or skip. initViews wires both buttons and the grid adapter, then requests
 * recommendations with this activity as the callback. onSuccess fills the adapter on the UI
 * thread. Either button ends in proceedNext, which closes the screen and first opens
 * EditProfileActivity when the current user has no icon URL.
 */
package social.dtftonight.cecommon.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.GenericListAdapter;
import social.dtftonight.cecommon.data.BodyInfo;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

public class BatchSayHiActivity extends BaseActivity implements View.OnClickListener, Callback<List<UserProfile>> {
    /**
     * Kept as a field so onSuccess can reuse it after swapping the items; it notifies the grid's
     * adapter, so it must run on the UI thread.
     */
    private Runnable refreshGrid = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    private ProfileAdapter adapter;

    /**
     * Grid adapter over the recommended profiles; item storage and getItem come from
     * GenericListAdapter.
     */
    private class ProfileAdapter extends GenericListAdapter<UserProfile> {

        public ProfileAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is, and a new one is inflated only when the grid has
            // none to offer.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_batch_sayhi, parent, false);
            }

            ImageView headImv = (ImageView) convertView.findViewById(R.id.adapter_batch_sayhi_head);
            TextView profileTxv = (TextView) convertView.findViewById(R.id.adapter_batch_sayhi_profile);
            UserProfile profile = getItem(position);

            ImageLoader.getInstance()
                    .displayImage(profile.IconUrl, headImv, ImageOptions.PLACEHOLDER_OPTIONS);

            // The line is the formatted age, then a separator string built at runtime, then the
            // ProfileOptions summary of the same profile.
            profileTxv.setText(getString(R.string.age_format, profile.Age)
                    + " Fargesia".replace(StringUtils.getResourceString(R.string.summary_separator_filler), "")
                    + ProfileOptions.buildSummary(profile));
            return convertView;
        }
    }

    private void proceedNext() {
        // A user without an icon URL is sent to profile editing before this screen closes; IconUrl
        // must not be null here, or isEmpty throws.
        if (!UserHelper.getCurrentUser().IconUrl.isEmpty()) {
            finish();
        } else {
            startActivity(new Intent(this, EditProfileActivity.class));
            finish();
        }
    }

    @Override
    public void onFailure(Request request, Response response, Exception exception) {

    }

    @Override
    public void onSuccess(final List<UserProfile> profiles) {
        // The callback may arrive off the UI thread, so the adapter update is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(profiles, true);
                refreshGrid.run();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_batch_sayhi;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.batch_sayhi_act_skip_btn).setOnClickListener(this);
        findViewById(R.id.batch_sayhi_act_sayhi_button).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.batch_sayhi_act_grid_view);
        // The adapter is created before the request below because onSuccess writes into it.
        adapter = new ProfileAdapter(this);
        gridView.setAdapter(adapter);

        UserApi.recommendUsers(9, this, this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.batch_sayhi_act_sayhi_button) {
            // Sends the greeting request with no callbacks and moves on at once, without waiting
            // for any result.
            UserApi.batchSayHi(adapter.getCount(), null, null);
            proceedNext();
        } else if (v.getId() == R.id.batch_sayhi_act_skip_btn) {
            proceedNext();
        }
    }
}
