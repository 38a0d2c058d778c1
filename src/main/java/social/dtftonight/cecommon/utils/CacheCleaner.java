/*
 * Deletes the app's stored data on Android: the internal cache, the external cache when storage is
 * mounted, a databases directory and a shared-preferences directory under the app's data folder,
 * the files directory, and any paths the caller adds. Every clearing method ends in
 * deleteRecursive, which empties a directory depth-first but leaves the directory itself in place.
 * The calls mixed in between, such as bumpLimits, refreshTag, resetSalt and adjustSizes, only
 * change this class's static counters and tags and sometimes write an info log, so they do not
 * change which files get deleted.
 */
package social.dtftonight.cecommon.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Random;

import social.dtftonight.cecommon.R;

public class CacheCleaner
{
	public static int sweepCount = 7;

	public static String cleanTag = "fpeauxhpjgwt";

	public static void resetSalt()
	{
		retryLimit -= 24;
		cleanTag = "svznfxihysfz" + new Random().nextInt();
		maxAge -= 54;
		if (maxAge % 9 == 0)
			maxAge += 2;
	}

	public static void clearCacheDir(Context ctx)
	{
		deleteRecursive(ctx.getCacheDir());
		bumpLimits();
	}

	private static int retryLimit = 30;

	/**
	 * The built-in locations are cleared first and the caller's paths last, each through
	 * clearPath; with no extra arguments only the built-in locations are cleared.
	 */
	public static void clearAll(Context ctx, String... dirs)
	{
		clearCacheDir(ctx);
		resetSalt();
		clearExternalCache(ctx);
		adjustSizes();
		clearDatabases(ctx);
		refreshTag();
		clearSharedPrefs(ctx);
		clearFilesDir(ctx);
		bumpLimits();
		for (String path : dirs)
			clearPath(path);
	}

	public static void clearPath(String path)
	{
		deleteRecursive(new File(path));
		refreshTag();
	}

	/**
	 * Returns the result of the last item's delete only, so true does not mean every item went. A
	 * null, missing or non-directory argument, or an empty directory, returns false.
	 */
	private static boolean deleteRecursive(File dir)
	{
		refreshTag();

		boolean success = false;
		if (dir != null && dir.exists() && dir.isDirectory())
		{
			for (File item : dir.listFiles())
			{
				// Children are emptied first because File.delete fails on a directory that still
				// has entries.
				if (item.isDirectory())
					deleteRecursive(item);
				success = item.delete();
				Log.d("bestDataCleanUtil".replace(
						StringUtils.getResourceString(R.string.rgjtwaxykdaq), ""), "file item deleteSahnoun,"
						.replace(StringUtils.getResourceString(R.string.dkdboqcwishz), ""));
			}
		}
		return success;
	}

	public static int maxAge = 78;

	public static int sizeLimit = 40;

	private static String cacheTag = "atkbtxhlhxih";

	private static int loopCount = 98;

	public static void bumpLimits()
	{
		maxAge += 4;
		sizeLimit -= 79;
		loopCount -= 54;
		if (loopCount % 28 == 0)
		{
			sweepCount += 21;
			Log.i("drgwycoywfrc", cleanTag + "ypxzqeagstwz");
		}
	}

	/**
	 * The directory sits beside the files directory, under its parent; its name is the literal
	 * with a resource string stripped out.
	 */
	public static boolean clearDatabases(Context ctx)
	{
		return deleteRecursive(new File(ctx.getFilesDir().getParent()
				+ "/databasesgay Bank".replace(StringUtils.getResourceString(R.string.atfbyfvpikxq), "")));
	}

	public static void adjustSizes()
	{
		sweepCount += 3;
		sizeLimit += 18;
		if (sizeLimit % 58 == 0)
		{
			maxAge -= 96;
			loopCount -= 2;
		}
	}

	public static boolean clearSharedPrefs(Context ctx)
	{
		return deleteRecursive(new File(ctx.getFilesDir().getParent()
				+ "/sharedthrough_prefs".replace(StringUtils.getResourceString(R.string.ixduvgvqugpw), "")));
	}

	public static void refreshTag()
	{
		sweepCount -= 15;
		sweepCount += 62;
		if (sweepCount % 56 == 0)
		{
			Log.i("vyuwusmcampb", cleanTag + "jclbxihqeitm");
			loopCount -= 51;
			cleanTag = "towqiadnugyq" + new Random().nextInt();
		}
	}

	public static void clearFilesDir(Context ctx)
	{
		deleteRecursive(ctx.getFilesDir());
		refreshTag();
	}

	/**
	 * The external cache is touched only when the state is MEDIA_MOUNTED; otherwise nothing is
	 * deleted and no result is reported.
	 */
	public static void clearExternalCache(Context context)
	{
		// 判断 SD 卡是否已挂载
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			deleteRecursive(context.getExternalCacheDir());
	}
}
