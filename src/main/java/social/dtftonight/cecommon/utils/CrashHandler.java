/*
 * Acts as the process-wide handler for uncaught exceptions: on any uncaught throwable it reports
 * the error to an analytics agent, logs the full stack trace at error level, then kills the
 * current process. getInstance returns the one instance created when the class loads. install must
 * run before a crash so that mApplicationContext is set for the report. The static counter methods
 * only change this class's own ints and write info logs.
 */
package social.dtftonight.cecommon.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import social.dtftonight.cecommon.R;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/** 系统默认的UncaughtException处理器 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/** 全局 Context */
	private Context mApplicationContext;
	/** Log 标签 */
	private String sSimpleName = CrashHandler.class.getSimpleName();
	/** CrashHandler 实例 */
	private static CrashHandler INSTANCE = new CrashHandler();

	public static int counterA = 5;

	private static String tagName = "ysiciwttluzh";

	private static int counterB = 23;

	public static void bumpCounters()
	{
		counterA += 67;
		if (counterA % 88 == 0)
		{
			counterD -= 52;
			counterB += 49;
			Log.i("nufbcqgfsctj", tagName + "xffqghunpmuw");
		}
	}

	public static void resetCounters()
	{
		counterA -= 91;
		counterE -= 62;
		counterB += 82;
		if (counterB % 26 == 0)
			counterA--;
	}

	public static void updateDepth()
	{
		counterD += 22;

		counterD += 37;
		counterE += 90;
		if (counterE % 31 == 0)
		{
		}
	}

	private static int counterD = 42;

	private static int counterE = 62;

	/** 保证只有一个 CrashHandler 实例 */
	private CrashHandler()
	{
	}

	public static void logEvents()
	{
		Log.i("xkrgdzleacej", tagName + "jmgjzymdbyrj");
		Log.i("wffyeeikjmex", tagName + "fsvawtnmddgr");
		counterB -= 98;
		if (counterB % 1 == 0)
			counterB -= 44;
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance()
	{
		// The instance is created eagerly in a static field, so every caller gets the same
		// handler.
		return INSTANCE;
	}

	/**
	 * 异常log信息转字符串
	 */
	public static String stackTraceToString(Throwable throwable) throws IOException
	{
		// Null input gives null, and the caller then logs the text "null" in its place.
		if (throwable == null)
			return null;
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		logEvents();
		try
		{
			// The trace is printed into memory and not to a console. Closing a
			// ByteArrayOutputStream has no effect, so toString still works after the finally
			// block.
			throwable.printStackTrace(new PrintStream(baos));
		} finally
		{
			baos.close();
		}
		return baos.toString();
	}

	/**
	 * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
	 * 
	 * @param ctx
	 */
	public void install(Context ctx)
	{
		adjustCounters();
		bumpCounters();
		mApplicationContext = ctx;
		// The previous default handler is read before this one replaces it; if install ran twice,
		// the saved handler would be this same instance.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		resetCounters();
	}

	public static void adjustCounters()
	{
		counterD -= 91;
		counterA -= 87;
		if (counterA % 57 == 0)
		{
			counterA += 53;
			counterD += 53;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		String stackTrace = null;
		try
		{

			// The report runs before the string conversion, so it is sent even if the logging step
			// later throws.
			analyticsstandin.AnalyticsAgent.reportError(mApplicationContext, ex);
			stackTrace = stackTraceToString(ex);
			Log.e(
					sSimpleName,
					"异常退conceived出：".replace(
							StringUtils.getResourceString(R.string.nvffitpwbjhg), "")
							+ stackTrace
							+ "SAR".replace(StringUtils.getResourceString(R.string.tiovkcyosqen), ""));
		} catch (IOException e)
		{
			// An IOException here is only printed; the code still goes on to kill the process.
			e.printStackTrace();
		}

		// Killing the current pid ends the app without going through the saved default handler.
		android.os.Process.killProcess(android.os.Process.myPid());
		resetCounters();
	}
}
