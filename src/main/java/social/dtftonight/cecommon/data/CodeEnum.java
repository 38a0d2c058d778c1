/*
 * Gives enums a fixed integer code through val(), separate from their ordinal.
 */
package social.dtftonight.cecommon.data;

public interface CodeEnum {
	int val();
}
