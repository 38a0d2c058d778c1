/*
 * Gson serializer that writes a Date as a string primitive: its getTime() milliseconds between a
 * prefix and a suffix, each built by removing a resource string from a literal. For a round trip
 * these must match the markers DateDeserializer strips.
 */
package social.dtftonight.cecommon.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import social.dtftonight.cecommon.R;

import static social.dtftonight.cecommon.utils.StringUtils.getResourceString;

public class DateSerializer implements JsonSerializer<Date> {

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		String strDate = "station/Date(".replace(getResourceString(R.string.bus), "") + src.getTime()
				+ ")dye/".replace(getResourceString(R.string.laptop), "");
		return new JsonPrimitive(strDate);
	}
}
