/*
 * Pairs a profile value with its InterceptItemEnum kind, a flag that blocks editing, and a server
 * parameter name.
 */
package social.dtftonight.cecommon.data;

public class InterceptItem {
	public String value;
	public CoreEnums.InterceptItemEnum interceptType;
	public boolean isNotEdit;
	public String serverParamName;
}
