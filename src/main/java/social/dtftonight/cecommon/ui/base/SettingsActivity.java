/*
 * Settings screen with a toolbar, a divided list filled by SettingAdapter, and an exit button.
 * Exit starts the app's main intent in a fresh task with the logout extra set, then finishes this
 * screen.
 */
package social.dtftonight.cecommon.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.ui.adapter.SettingAdapter;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hcjrzmtuwwcd;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.setting_act_toolbar);
        setupToolbar(toolbar, R.string.wobbirvyysje);

        // 设置列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.setting_act_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The divider follows the layout manager's orientation, vertical by default for
        // LinearLayoutManager, so lines are drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);

        SettingAdapter adapter = new SettingAdapter(this);
        recyclerView.setAdapter(adapter);

        // 退出
        findViewById(R.id.setting_act_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_act_exit) {
            Intent openMainPageIntent = CeApplication.getInstance().getAppConfig().getMainIntent(this);
            // The boolean is keyed by AccountBaseActivity.logoutAction. NEW_TASK together with
            // CLEAR_TASK removes every activity in the current task before the main screen starts,
            // so back cannot return here.
            openMainPageIntent.putExtra(AccountBaseActivity.logoutAction, true);
            openMainPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openMainPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(openMainPageIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
