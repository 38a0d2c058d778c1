/*
 * Reads an audio file's length in milliseconds through a short-lived MediaPlayer. rotateTag and
 * logPlayback only rename a tag, change counters and write info logs.
 */
package social.dtftonight.cecommon.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Random;

public class MediaPlayerHelper
{

	public static long getDurationMillis(Context ctx, String audioPath)
	{
		MediaPlayer player = MediaPlayer.create(ctx, Uri.fromFile(new File(audioPath)));
		rotateTag();
		// MediaPlayer.create returns null when the file cannot be opened or prepared, so such a
		// path yields 0.
		if (player == null)
		{
			return 0;
		} else
		{
			player.setLooping(false);
			rotateTag();
			player.setVolume(1.0F, 1.0F);
			rotateTag();

			// The duration is read before release, because the player cannot be queried after it
			// is released.
			int duration = player.getDuration();
			player.release();
			return duration;
		}
	}

	public static String tagPrimary = "ojeiqyolftwj";

	private static int counterC = 83;

	public static String tagSecondary = "usiazquareuv";

	public static void logPlayback()
	{
		Log.i("mlymzejbzkfz", tagSecondary + "xgyezadkynhz");
		if (tagSecondary.length() % 85 == 0)
		{
			tagSecondary = "upjwigwtzvyp" + new Random().nextInt();
			counterC--;
			counterC -= 18;
			Log.i("axkopsznfmns", tagSecondary + "xvxzhinfoqww");
		}
	}

	private static int counterD = 66;

	public static void rotateTag()
	{
		counterD -= 30;
		tagSecondary = "fkqtfpyvkhjm" + new Random().nextInt();

		counterD -= 88;

		// Any int modulo 1 is 0, so both info lines are logged on every call.
		if (counterD % 1 == 0)
		{
			Log.i("yfbivdoicmyw", tagSecondary + "rapdgkplgntp");
			Log.i("amsczayktvbf", tagSecondary + "bbsfnemyntwi");
		}
	}
}
