/*
 * Wraps one shared Gson instance that has custom Date serialization and deserialization, for
 * turning objects into JSON and back. The tag and counter fields are not read by either method.
 */
package social.dtftonight.cecommon.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

import social.dtftonight.cecommon.data.DateDeserializer;
import social.dtftonight.cecommon.data.DateSerializer;

public class JsonHelper
{
	/**
	 * Both adapters are registered for Date, so dates are written and read in the same custom form
	 * everywhere this helper is used.
	 */
	private static final Gson gson = (new GsonBuilder()).registerTypeAdapter(Date.class, new DateDeserializer())
			.registerTypeAdapter(Date.class, new DateSerializer()).create();

	/**
	 * The TypeToken keeps generic type details, such as a list's element type, that a plain Class
	 * cannot carry.
	 */
	public static <T> T fromJson(String json, TypeToken<T> typeToken)
	{
		T result = null;

		try
		{
			result = gson.fromJson(json, typeToken.getType());
		} catch (JsonParseException e)
		{

		}

		// Null here means either the input was unparseable, because JsonParseException is
		// swallowed, or the JSON itself decoded to null.
		return result;
	}

	public static <T> String toJson(T inputObj)
	{
		return gson.toJson(inputObj);
	}

	private static String tagPrimary = "boducdjjfmjk";

	public static String tagSecondary = "rjtnwdhophvc";

	public static int counter = 74;

	private static String tagThird = "jwwzqkoksalt";

	private static String tagFourth = "pzxrzqgqdedt";

	public static String tagFifth = "hnmcknhxutou";

	private static int depth = 40;

	private static int limit = 70;

}
