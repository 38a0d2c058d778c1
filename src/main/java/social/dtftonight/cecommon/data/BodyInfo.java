/*
 * Gives body type, height as a number and as text, and weight, for types such as UserBrief.
 */
package social.dtftonight.cecommon.data;

public interface BodyInfo {
	String getBodyType();

	int getHeight();

	String getHeightFt();

	int getWeight();

}
