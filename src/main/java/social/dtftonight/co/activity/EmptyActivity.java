/*
 * Shows one fixed layout and does nothing more; it keeps no fields and sends no requests.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.co.R;

public class EmptyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npcupmuygnjo);
    }
}
