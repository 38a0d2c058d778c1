/*
 * Gives the app's activities shared helpers: launching another activity, toasts from a string or a
 * resource id, an OK/Cancel confirmation dialog, and a generic findViewById. The dialog and toast
 * helpers post their work through runOnUiThread, so they can be called from any thread. onResume
 * and onPause forward each activity to analyticsstandin.AnalyticsAgent, so subclasses that
 * override them must call super to keep those calls paired.
 */
package social.dtftonight.cecommon.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
	public static final String TAG = BaseActivity.class
			.getSimpleName();
	public static final String EXTRA_KEY = "title c1965,olor"
			.replace(StringUtils.getResourceString(R.string.yvozxaekvlnk), "");

	/**
	 * Starts the activity with an explicit intent carrying no extras; this activity is not
	 * finished and stays on the back stack.
	 */
	protected void launchActivity(Class<?> activity) {
		startActivity(new Intent(this, activity));
	}

	/**
	 * A null cancelButtonListener leaves the dialog with only an OK button; the OK listener is
	 * passed to the builder as given.
	 */
	public void showConfirmDialog(final String message, final DialogInterface.OnClickListener okButtonListener, final DialogInterface.OnClickListener cancelButtonListener) {
		runOnUiThread(new Runnable(){
			public void run(){
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this).setMessage(message);
				builder.setPositiveButton(android.R.string.ok, okButtonListener);
				if (cancelButtonListener != null)
					builder.setNegativeButton(android.R.string.cancel, cancelButtonListener);
				builder.setTitle(R.string.putpfnlxedmq);
				builder.create().show();
			}
		});
	}

	protected void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int viewId) {
		// The cast is unchecked, so a wrong type argument fails with ClassCastException where the
		// caller assigns the result, not inside this method.
		return (T) findViewById(viewId);
	}

	protected void showToastRes(final int textResource) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, textResource, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onPause() {
		super.onPause();
		analyticsstandin.AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call, so analytics sees each visible span of the activity.
		analyticsstandin.AnalyticsAgent.onResume(this);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
