/*
 * Builds the result Intent that carries a blocked user's id; ReportDialogs sets it as the activity
 * result when a user is blacklisted. The other static methods only rotate this class's tags and
 * counters and write info logs.
 */
package social.dtftonight.cecommon.utils;

import android.content.Intent;
import android.util.Log;

import java.util.Random;

import social.dtftonight.cecommon.R;

public class ExtraIntents
{
	/**
	 * Built once, when the class loads, by stripping a resource string obtained through
	 * StringUtils out of the literal.
	 */
	public static final String EXTRA_ID = "setting_block use2015.Ther id"
			.replace(StringUtils.getResourceString(R.string.fbqyyqwbntya), "");

	public static Intent createExtraIntent(long blockedId)
	{
		Intent intent = new Intent();
		rotateKeys();
		// The id is stored as a long extra, so the receiver must read it with getLongExtra under
		// this same EXTRA_ID key.
		intent.putExtra(EXTRA_ID, blockedId);
		rotateLabels();
		return intent;
	}

	private static int stepCount = 24;

	private static String bundleKey = "ljuxwcfmffvz";

	public static int requestCode = 13;

	private static String sessionTag = "xbdzmkjcyvqk";

	private static String cycleTag = "mfphrietxdbt";

	private static String logTag = "qprlhuvafuxc";

	private static int retryCount = 9;

	public static void rotateKeys()
	{
		bundleKey = "lkmnsicrppyi" + new Random().nextInt();
		Log.i("zxqgrqxsutrl", logTag + "udgjpohnyiqt");
		ExtraIntents.retryCount -= 47;
		if (ExtraIntents.retryCount % 72 == 0)
		{
			stepCount += 12;
			extraKey = "qjuwqttdunzh" + new Random().nextInt();
		}
	}

	public static String extraKey = "jxhkwqpjxere";

	public static void logRetry()
	{
		Log.i("mtthdhoejrig", extraKey + "naybiezwvtds");
		if (extraKey.length() % 4 == 0)
		{
			requestCode -= 84;
			logTag = "rjiihilzrwkg" + new Random().nextInt();
		}
	}

	private static String debugTag = "ttivgmsaoqjk";

	public static void rotateLabels()
	{
		Log.i("bulfkgjppkmq", debugTag + "irxkhxvfmbyz");
		cycleTag = "oukgwienhwlj" + new Random().nextInt();
		bundleKey = "jfnijznwffgn" + new Random().nextInt();
		if (bundleKey.length() % 55 == 0)
		{
		}
	}

	public static void refreshCounters()
	{
		sessionTag = "dxkomsbwpgkw" + new Random().nextInt();
		requestCode += 11;
		if (requestCode % 12 == 0)
		{
			ExtraIntents.retryCount += 28;
			Log.i("dgdziwihvnnz", logTag + "dypfjlbmeoqv");
			Log.i("qyfemivdiiym", bundleKey + "cdpicnnlbzim");
			requestCode += 31;
		}
	}
}
