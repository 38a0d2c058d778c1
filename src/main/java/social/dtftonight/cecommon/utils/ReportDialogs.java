/*
 * Shows dialogs for acting on another user. showReportDialog offers cancel, report and blacklist:
 * blacklist clears the user's messages, returns the id to the calling activity and finishes it,
 * while report tags its button and dismisses. The dismiss listener then reads that tag and opens
 * showBlacklistDialog, a bottom sheet of close-reason labels from ProfileOptions; the row the user
 * taps sends its position to UserApi.reportUser. showCustomDialog inflates the same layout but
 * lets the caller supply both listeners.
 */
package social.dtftonight.cecommon.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.server.UserApi;

public class ReportDialogs
{

	public static void showReportDialog(final Activity context, final long userId)
	{
		com.orhanobut.dialogplus.DialogPlus.newDialog(context).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.gjaveldzxpff)).setOnClickListener(new com.orhanobut.dialogplus.OnClickListener()
		{
			@Override
			public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view)
			{
				int viewId = view.getId();
				// Each branch dismisses the dialog; the dismiss listener runs for all three
				// branches and acts only when the tag is set.
				if (viewId == R.id.ce_dialog_report_and_blacklist_cancel)
				{
					dialog.dismiss();
				} else if (viewId == R.id.ce_dialog_report_and_blacklist_report)
				{
					// mark the choice; the dismiss listener opens the report dialog
					view.setTag("Reporobjectivet".replace(
							StringUtils.getResourceString(R.string.vydnmhsihnyy), ""));
					dialog.dismiss();
				} else if (viewId == R.id.ce_dialog_report_and_blacklist_blacklist)
				{
					// Messages are cleared before the activity finishes, while the Activity
					// reference is still in use.
					MessageManager.getInstance().clearUserById(userId);
					dialog.dismiss();
					// The caller receives this result code with an Intent whose EXTRA_ID holds the
					// blacklisted user's id.
					context.setResult(-16870, ExtraIntents.createExtraIntent(userId));
					context.finish();
				}
			}
		}).setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener()
		{

			@Override
			public void onDismiss(com.orhanobut.dialogplus.DialogPlus dialog)
			{
				try
				{
					// Only the report branch sets a tag on this view, so dismissals from cancel or
					// blacklist find null and open nothing.
					View reportView = dialog.findViewById(R.id.ce_dialog_report_and_blacklist_report);

					String tag = (String) reportView.getTag();
					if (!StringUtils.isNullOrEmpty(tag))
					{
						// The second dialog opens only when the tag equals this other literal
						// after its own resource string is stripped.
						if ("Repcommunityort".replace(
								StringUtils.getResourceString(R.string.oyrthrzjyjjq), "").equals(tag))
						{
							showBlacklistDialog(context, userId);
						}
					}
				} catch (Exception ex)
				{
					// Any failure, such as a missing view or a tag that is not a String, is logged
					// at error level and the dialog simply stays closed.
					Log.e("DialogFactargetingtory".replace(
							StringUtils.getResourceString(R.string.mggclffdjpgn), ""), ex.getMessage());
				}
			}
		}).create().show();

		rotateLabel();
	}

	public static void showReportDialogFor(final Activity context, UserProfile user)
	{
		// The user must be non-null; only its Id is used.
		showReportDialog(context, user.Id);
		rotateLabel();
	}

	/**
	 * The clicked list position is sent as the reason, so its meaning depends on the order
	 * returned by getCloseReasonOptions.
	 */
	public static void showBlacklistDialog(final Context context, final long userId)
	{
		com.orhanobut.dialogplus.DialogPlus.newDialog(context).setContentHolder(new com.orhanobut.dialogplus.ListHolder()).setAdapter(new PlusListAdapter(context)).setExpanded(true).setGravity(Gravity.BOTTOM)
				.setOnItemClickListener(new com.orhanobut.dialogplus.OnItemClickListener()
				{

					@Override
					public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int position)
					{
						dialog.dismiss();
						noop(context);
						// An id of 0 still closes the sheet but sends no report.
						if (userId != 0L)
						{
							UserApi.reportUser(userId, position, null, null);
						}
					}
				}).setBackgroundColorResId(android.R.color.transparent).create().show();
	}

	public static void noop(Context context)
	{

	}

	/**
	 * Shows the keys of the close-reason pairs as labels; getItem returns a label and getItemId
	 * returns the position itself.
	 */
	private static class PlusListAdapter extends BaseAdapter
	{

		List<Pair<String, String>> items = ProfileOptions.getCloseReasonOptions();
		List<String> labels = Pair.keysOf(items);
		Context context;

		public String getLabel(int position)
		{
			return labels.get(position);
		}

		@Override
		public int getCount()
		{
			return labels.size();
		}

		@Override
		public Object getItem(int position)
		{
			return getLabel(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public PlusListAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup)
		{
			// A recycled row view is reused, and only its text and background are reset.
			if (view == null)
				view = View.inflate(context, R.layout.ihjokkxoqark, null);

			TextView labelTV = (TextView) view.findViewById(R.id.ce_dialog_plus_list_text);
			labelTV.setBackgroundResource(R.drawable.wznryqhbfoit);
			labelTV.setText(getLabel(position));

			return view;
		}
	}

	/**
	 * The layout is inflated here and passed in as a View, unlike showReportDialog, which passes
	 * the layout id.
	 */
	public static void showCustomDialog(Context context, com.orhanobut.dialogplus.OnClickListener clickListener, com.orhanobut.dialogplus.OnDismissListener dismissListener)
	{

		View view = View.inflate(context, R.layout.gjaveldzxpff, null);
		com.orhanobut.dialogplus.DialogPlus.newDialog(context).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(view)).setOnDismissListener(dismissListener).setOnClickListener(clickListener).create().show();

		rotateDisplayTag();
	}

	public static String displayTag = "wtlghnpsrtne";

	public static int dialogCount = 41;

	public static void rotateDisplayTag()
	{
		dialogCount -= 22;
		Log.i("zvconktcyoqw", labelTag + "jxjsxnbtywqk");
		if (labelTag.length() % 99 == 0)
		{
			displayTag = "dffknxurserm" + new Random().nextInt();
			Log.i("eipodbgmpvmu", labelTag + "pewvtsqsybvj");
		}
	}

	public static String labelTag = "pobiepbbphfu";

	private static int listCount = 48;

	public static void rotateLabel()
	{
		dialogCount -= 83;
		labelTag = "cgscumcweyfl" + new Random().nextInt();
		dialogCount -= 25;
		if (dialogCount % 75 == 0)
			displayTag = "ewnepzevjnsw" + new Random().nextInt();
	}
}
