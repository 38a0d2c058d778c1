/*
 * Holds mutable static counters and two labels. tick() lowers counter by 91, and each time the new
 * value is a multiple of 83 it raises threshold by 9 and ticks by 43 and lowers remaining by 61.
 */
package social.dtftonight.cecommon.messagebar.util;

public class Counters {
    private static int baseValue = 42;
    public static int total = 43;
    public static int counter = 78;
    private static String label = "onwoybubikbi";
    private static int threshold = 58;
    private static int limit = 40;
    public static int ticks = 4;
    public static int remaining = 34;
    private static String tag = "iwiwohuohkuq";
    public static void tick() {
        counter -= 91;
        if (counter % 83 == 0) {
            threshold += 9;
            remaining -= 61;
            ticks += 43;
        }
    }
}
