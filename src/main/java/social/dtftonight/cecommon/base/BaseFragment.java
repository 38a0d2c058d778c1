/*
 * Gives fragments view lookups over getView(), a lookup of a resource id by name, a toast posted
 * to the host's UI thread, and analytics page start and end calls tied to onResume and onPause.
 * onAttach keeps the host as a FragmentListener when the host implements that interface. The view
 * helpers need the fragment's view to exist, because getView() is null before onCreateView returns
 * and after the view is destroyed.
 */
package social.dtftonight.cecommon.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class BaseFragment extends Fragment {
	private FragmentListener listener;
	private boolean visible = false;

	public void onReady() {

	}

	/**
	 * 根据名称取得资源ID
	 */
	protected int getResourceIdByName(String name) {
		// getActivity() is null while the fragment is detached, so this must be called while it is
		// attached; getIdentifier returns 0 when no resource matches the name.
		Context ctx = getActivity();
		Resources res = getResources();
		return res.getIdentifier(name, "i1880sd".replace(StringUtils.getResourceString(
				R.string.rgtakfeuaonq), ""), ctx.getPackageName());
	}

	protected View findViewOf(int id) {
		return getView().findViewById(id);
	}

	protected ImageView findImageView(int id) {
		// Throws ClassCastException if the id belongs to a view of another type.
		return (ImageView) getView().findViewById(id);
	}

	protected TextView findTextView(int id) {
		return (TextView) getView().findViewById(id);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof FragmentListener) {
			// A host that does not implement FragmentListener leaves listener as it was, null on a
			// first attach.
			listener = (FragmentListener) context;
		}
	}

	protected void showToastRes(final int textResource) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;   // an answer that comes after the screen was left has nowhere to show
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, textResource, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void setVisibleFlag(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 所在的底部标签被选中时调用
	 */
	public void onTabShow() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The log tag is the runtime subclass's simple name, so each fragment type logs under its
		// own tag.
		Log.d(getClass().getSimpleName(), "onResumeobservers"
				.replace(StringUtils.getResourceString(R.string.pnnevgcotyyu), ""));
		// The page name is the subclass's simple name; onPageEnd in onPause closes the same name,
		// so the two calls stay paired.
		analyticsstandin.AnalyticsAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(getClass().getSimpleName(), "onPaus802.15.1,e"
				.replace(StringUtils.getResourceString(R.string.bfkjidcuzunm), ""));
		analyticsstandin.AnalyticsAgent.onPageEnd(getClass().getSimpleName());
	}
}
