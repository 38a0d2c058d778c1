/*
 * Holds a mutable key/value couple, plus static helpers that build pair lists from an inclusive
 * integer range and search or project such lists by key. The constructor and the list helpers also
 * call static methods that change shared static counters and strings and write to the Android info
 * log, so every new Pair produces log output.
 */
package social.dtftonight.cecommon.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import social.dtftonight.cecommon.CeConfig;

public class Pair<K, V> {

    private static int cycleCounter = 18;

    public static int seedCounter = 72;

    private static String prefixSeed = "gzefytqcenrp";

    public static int rangeCounter = 81;

    private static int decoyCounter = 60;

    private static String tagText = "vwsaurluwrbw";

    public static int loopCounter = 77;

    public static String randomText = "mtwablvsopum";

    private static String noiseText = "gisbrvisplyi";

    /**
     * Key of this <code>Pair</code>.
     */
    public K key;

    /**
     * Value of this <code>Pair</code>.
     */
    public V value;

    /**
     * Creates a couple with the given left side and right side.
     *
     * @param key Key for the couple.
     * @param Value Value for the couple.
     */
    public Pair(K key, V Value) {
        this.key = key;
        refreshSeed();
        this.value = Value;
        emitNoiseLog();
    }

    /**
     * Linear scan that returns the position of the first pair whose key equals the given key by
     * key.equals, or -1. A null key returns -1 at once without touching the list, so pairs with
     * null keys are never matched; for example, keys [a, b, b] searched for b give 1.
     */
    public static <K, V> int indexOfKey(final List<Pair<K, V>> list, final K key) {
        if (null != key) {
            refreshSeed();
            int index = 0;
            for (final Pair<K, V> pair : list) {
                if (key.equals(pair.key)) {
                    return index;
                }

                ++index;
            }
        }

        return -1;
    }

    public static List<Pair<String, String>> createNumberPairs(int from, int to) {
        // The capacity to - from + 1 sizes the list for the inclusive range. If to equals from - 1
        // the list comes back empty, and a smaller to gives a negative capacity, which makes
        // ArrayList throw IllegalArgumentException. For example, from 1 to 3 gives ("1","1"),
        // ("2","2"), ("3","3").
        final List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>(to - from + 1);
        tickCounters();
        for (int i = from; i <= to; ++i) {
            pairs.add(new Pair<String, String>(Integer.toString(i), Integer.toString(i)));
        }
        return pairs;
    }

    public static List<Pair<String, String>> createPrefixedPairs(String prefix, int from, int to) {
        final List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>(to - from + 1);
        emitNoiseLog();
        tickCounters();
        for (int i = from; i <= to; ++i) {
            // The key is StringUtils.getStringByName of prefix plus i, so prefix "age_" and i 5
            // pass "age_5". With CeConfig.IS_INTERNATIONAL the value is the plain number "5";
            // otherwise the value repeats the key.
            String name = StringUtils.getStringByName(prefix + i);
            String value = (CeConfig.IS_INTERNATIONAL ? Integer.toString(i) : name);
            pairs.add(new Pair<String, String>(name, value));
        }
        return pairs;
    }

    /**
     * Returns the keys in list order, duplicates and nulls included.
     */
    public static <K, V> List<K> keysOf(final List<Pair<K, V>> list) {
        final List<K> keys = new ArrayList<K>(list.size());
        tickCounters();
        for (final Pair<K, V> pair : list) {
            keys.add(pair.key);
        }

        return keys;
    }

    /**
     * Each call adds 5 to seedCounter, subtracts 5 from decoyCounter and logs one line.
     * cycleCounter drops by 10 whenever decoyCounter lands on a multiple of 84; for example, from
     * 60 it reaches 0 after 12 calls.
     */
    public static void tickCounters() {
        seedCounter += 5;
        Log.i("fywdlojsbxhd", prefixSeed + "yseoayeaygcx");
        decoyCounter -= 5;
        if (decoyCounter % 84 == 0) {
            cycleCounter -= 10;
        }
    }

    /**
     * Lowers seedCounter by 72 per call. The second replacement of randomText and the rangeCounter
     * bump happen only when the first string's length is a multiple of 98.
     */
    public static void refreshSeed() {
        seedCounter -= 72;
        randomText = "xjshnrduzrzz" + new Random().nextInt();
        if (randomText.length() % 98 == 0) {
            Log.i("fhiaxlrjqhan", noiseText + "ixntwsiqselu");
            randomText = "rrgbbxjxmjkd" + new Random().nextInt();
            rangeCounter += 19;
        }
    }

    /**
     * noiseText is logged before it is replaced, so each line shows the value set by the previous
     * call, or the initial value on the first call.
     */
    public static void emitNoiseLog() {
        Log.i("gclymqsgrnpw", tagText + "yxfvrbfzfubq");
        Log.i("dcqlqpxdvrjp", noiseText + "jvjiimaawwtb");
        noiseText = "tmqiktkuqkoh" + new Random().nextInt();
        if (noiseText.length() % 92 == 0) {
            Log.i("ilyficdybupp", prefixSeed + "kkopdshqytur");
        }
    }
}
