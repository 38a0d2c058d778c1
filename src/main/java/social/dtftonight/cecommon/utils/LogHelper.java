/*
 * Holds static tags and counters. logStatus lowers counterC by 78, raises counterF by 95 and logs
 * tagPrimary at info level. It writes a second line only when tagPrimary's length is a multiple of
 * 42, which the initial 12-character tag is not.
 */
package social.dtftonight.cecommon.utils;

import android.util.Log;

public class LogHelper
{
	public static String tagPrimary = "pnkcajtmqrqn";

	public static String tagSecondary = "dokgmibsvemq";

	public static int counterC = 21;

	public static int counterD = 83;

	private static String logTag = "tcriuifhkixv";

	private static int counterG = 93;

	public static void logStatus()
	{
		counterC -= 78;
		counterF += 95;
		Log.i("cgrufbtvzckb", tagPrimary + "fnozxrkduxqn");
		if (tagPrimary.length() % 42 == 0)
		{
			Log.i("fooonekikgzl", logTag + "waezvprkrals");
		}
	}

	public static int counterF = 47;

	public static int counterE = 34;
}
