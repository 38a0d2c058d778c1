/*
 * run is a static method with an empty body; calling it has no effect.
 */
package social.dtftonight.cecommon.thirdparty.sdk;

public class ThirdPartySdk {
    public static void run() {
    }
}
