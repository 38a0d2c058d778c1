/*
 * Holds static counters and strings that three methods mutate in place. rotateNoise swaps
 * noiseTextF for a prefix plus a random int, decayLevels subtracts from levelD and counterG, and
 * logNoise writes noiseTagE to the Android info log and raises counterG.
 */
package social.dtftonight.cecommon.utils;

import android.util.Log;

import java.util.Random;

public final class DebugLog {

    private static String noiseTagE = "ssgaowxisvvr";

    public static int levelA = 61;

    public static String noiseTextB = "rmxolluvviuf";

    public static int levelC = 16;

    public static int levelD = 9;

    private static String noiseTextF = "sdkdoierbprf";

    private static int counterG = 74;

    public static void rotateNoise() {
        noiseTextF = "yhxtunaeejgc" + new Random().nextInt();
        if (noiseTextF.length() % 39 == 0) {
            counterG -= 79;
            Log.i("qstibafloknj", noiseTextB + "dlafbzgqubwb");
            noiseTagE = "xejxwgijlavy" + new Random().nextInt();
        }
    }

    public static void decayLevels() {
        // Each call lowers levelD by 90 in total and counterG by 53; int arithmetic wraps on
        // overflow.
        levelD -= 20;
        levelD -= 70;
        counterG -= 53;
        if (counterG % 23 == 0) {
        }
    }

    public static void logNoise() {
        Log.i("oiqokpqvlzqo", noiseTagE + "aqdmrzkjxxza");
        counterG += 74;
        if (counterG % 91 == 0) {
            levelD -= 35;
        }
    }
}
