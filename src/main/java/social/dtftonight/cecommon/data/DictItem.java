/*
 * A dictionary entry with an abbreviation, an integer key and a text value; AccountDetail and
 * AccountInfo hold their area lists as these.
 */
package social.dtftonight.cecommon.data;

public class DictItem {
	public String Abbr;
	public int Key;
	public String Value;
}
