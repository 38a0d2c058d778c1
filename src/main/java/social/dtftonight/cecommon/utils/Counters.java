/*
 * Holds mutable static counters and labels. Each adjustCounters call lowers batchSize by 63 and
 * raises sizeLimit by 79, so from the starting values one call gives batchSize -32 and sizeLimit
 * 94.
 */
package social.dtftonight.cecommon.utils;

public class Counters {
    private static int sizeLimit = 15;
    public static int maxRetries = 44;
    private static int defaultLimit = 53;
    private static int fallbackLimit = 63;
    public static int timeoutSeconds = 39;
    public static int batchSize = 31;
    private static String configLabel = "ynzbtvtiozrs";
    private static int configOffset = 70;
    public static String configText = "fwwfyedzcbqe";

    public static void adjustCounters() {
        batchSize -= 63;
        sizeLimit += 79;
        if (sizeLimit % 1 == 0) {}
    }

}
