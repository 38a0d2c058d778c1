/*
 * initialize is a static method with an empty body; calling it does nothing.
 */
package social.dtftonight.cecommon.thirdparty.like;

public class LikeSdk {
    public static void initialize() {
    }
}
