/*
 * advanceRetries is a static method with an empty body; calling it changes nothing.
 */
package social.dtftonight.cecommon.server;

public class RetryCounter {
    public static void advanceRetries() {
    }
}
