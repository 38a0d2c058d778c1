package social.dtftonight.cecommon.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import social.dtftonight.cecommon.ResourceIds;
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
		Context ctx = e();
		Resources res = f();
		return res.getIdentifier(name, "i1880sd".replace(StringUtils.getResourceString(
				ResourceIds.StringRes.rgtakfeuaonq), ""), ctx.getPackageName());
	}

	protected View findViewOf(int id) {
		return l().findViewById(id);
	}

	protected ImageView findImageView(int id) {
		return (ImageView) l().findViewById(id);
	}

	protected TextView findTextView(int id) {
		return (TextView) l().findViewById(id);
	}

	@Override
	public void a(Context context) {
		super.a(context);
		if (context instanceof FragmentListener) {
			listener = (FragmentListener) context;
		}
	}

	protected void showToastRes(final int textResource) {
		e().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(e(), textResource, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void setVisibleFlag(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void n() {
		super.n();
		Log.d(getClass().getSimpleName(), "onResumeobservers"
				.replace(StringUtils.getResourceString(ResourceIds.StringRes.pnnevgcotyyu), ""));
		com.e.a.b_2.a(getClass().getSimpleName());
	}

	@Override
	public void o() {
		super.o();
		Log.d(getClass().getSimpleName(), "onPaus802.15.1,e"
				.replace(StringUtils.getResourceString(ResourceIds.StringRes.bfkjidcuzunm), ""));
		com.e.a.b_2.b(getClass().getSimpleName());
	}
}
