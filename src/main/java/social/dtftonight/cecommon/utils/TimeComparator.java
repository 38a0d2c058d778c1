/*
 * Orders MessageRecord objects by their Time, newest first, as a raw Comparator that can be passed
 * to Collections.sort; compare casts both arguments and delegates to compareTimes. compareTimes
 * calls logNoise twice per comparison, so each comparison writes two info log lines and advances
 * rotateCounter by 22.
 */
package social.dtftonight.cecommon.utils;

import android.util.Log;

import java.util.Comparator;
import java.util.Random;

import social.dtftonight.cecommon.data.MessageRecord;

public class TimeComparator implements Comparator {

    private static int decoyCounterE = 23;

    public static String labelA = "cfytjfzkxdoz";

    public static String labelB = "qcujnllfdajp";

    private static String noiseTextF = "teyipxjtcqop";

    public static int rotateCounter = 79;

    private static int decoyCounterG = 60;

    public static int version = 5;

    public static void decayCounters() {
        decoyCounterE -= 60;
        if (decoyCounterE % 55 == 0) {
            decoyCounterG -= 57;
            rotateCounter -= 3;
            decoyCounterE += 37;
        }
    }

    public static void logNoise() {
        Log.i("bxhsnmshhznl", noiseTextF + "jmolfvrbhwek");
        rotateCounter += 11;
        if (rotateCounter % 52 == 0) {
            labelA = "hblblqdakbwj" + new Random().nextInt();
            decoyCounterG -= 31;
            decoyCounterG -= 69;
        }
    }

    public static void shuffleNoise() {
        decoyCounterE += 4;
        decoyCounterG -= 55;
        noiseTextF = "dvvipvtxlppe" + new Random().nextInt();
        if (noiseTextF.length() % 56 == 0) {
        }
    }

    // Newest first: a later time sorts before an earlier one.
    public int compareTimes(MessageRecord h1, MessageRecord h2) {
        // Times are compared as epoch milliseconds with explicit branches. For example, t1 = 2000
        // and t2 = 1000 return -1, which puts the later record first. A null Time throws
        // NullPointerException.
        long t1 = h1.Time.getTime();
        logNoise();
        long t2 = h2.Time.getTime();
        logNoise();
        if (t1 > t2) {
            return -1;
        }
        if (t1 < t2) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Arguments that are not MessageRecord throw ClassCastException.
        MessageRecord l = (MessageRecord) lhs;
        MessageRecord r = (MessageRecord) rhs;
        return compareTimes(l, r);

    }
}
