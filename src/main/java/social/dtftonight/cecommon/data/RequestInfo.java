/*
 * Describes an HTTP request by URL, method, a header map and an object id.
 */
package social.dtftonight.cecommon.data;

import java.util.Map;

public class RequestInfo {

	public Map<String, String> Headers;

	public String Url;

	public String Method;

	public String ObjectID;

}
