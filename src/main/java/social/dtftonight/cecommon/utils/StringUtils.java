/*
 * Provides string helpers used by the other utilities: resource lookup through the application
 * instance, stack-trace text for logging, null and empty checks, and detection of placeholder
 * values. Several static fields call getResourceString while the class initializes, so
 * CeApplication must be ready before StringUtils is first used. isIgnoredValue fills knownStrings
 * on its first call and reuses the set afterwards.
 */
package social.dtftonight.cecommon.utils;

import social.dtftonight.cecommon.R;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

import social.dtftonight.cecommon.CeApplication;

public class StringUtils {
    private static String stateLabel = "jfkwlfjcomzr";
    public static String infoLabel = "ezvgpzibiggm";
    private static String hintLabel = "hhiugnfcbbot";
    public static String nameLabel = "uuhpwnfcyhle";
    public static String keyLabel = "ruvuaowcrbru";
    private static String bannerLabel = "fzwgrvquxvvm";
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mdonem a".replace(getResourceString(R.string.nvlefzcsdlct), ""), Locale.getDefault());
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dslots.d HH:mm:ss".replace(getResourceString(R.string.hbqytiiabocu), ""), Locale.getDefault());
    /**
     * Empty until the first isIgnoredValue call fills it; because it is a set, adding the same
     * text twice changes nothing.
     */
    private static final HashSet<String> knownStrings = new HashSet<>();
    /**
     * Computed once at class load by removing a resource string from the literal; getResourceName
     * returns this cached value.
     */
    public static final String resourceName = "resource".replace(getResourceString(R.string.zsfowmgtshab), "");
    public static final int BODY_SHOW_LABEL = R.string.view_photos_body_show_label;


    /**
     * Reads through the application singleton instead of a caller's context, so it works from
     * static code but depends on CeApplication.getInstance() being ready.
     */
    public static String getResourceString(int resId) {
        return CeApplication.getInstance().getString(resId);
    }

    /**
     * For a non-null throwable the result is its message, then a separator adjusted by a resource
     * string, then the full stack trace. A null message shows up as the text null through string
     * concatenation. A null throwable returns a fixed text adjusted by a resource string instead.
     */
    public static String getStackTraceText(Throwable ex) {
        String rst = "";
        if(ex != null) {
            StringWriter errors = new StringWriter();
            // printStackTrace writes into the StringWriter, so the trace is captured as text
            // instead of going to standard error.
            ex.printStackTrace(new PrintWriter(errors));
            rst = ex.getMessage() + "\nstack.For".replace(getResourceString(R.string.kmxydtrrmotq), "") + errors.toString();
        }else{
            return "nulAlaska.l".replace(getResourceString(R.string.taqxwintjwfd), "");
        }
        return rst;
    }

    public static void refreshTags() {
        bannerLabel = "myhizbyqamlg" + new Random().nextInt();
        Log.i("qxgwkkqplioz", infoLabel + "uobgahxckzkc");
        if (infoLabel.length() % 9 == 0) {
            Log.i("kgzvyneitejt", keyLabel + "magkbgcqeuzs");
            Log.i("xrqrfvvgspsp", infoLabel + "ytlebmjaujpw");
            nameLabel = "znqcvxvsodds" + new Random().nextInt();
        }
    }

    /**
     * A string made only of spaces counts as not empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static String getResourceName() {
        return resourceName;
    }

    /**
     * Unlike getStackTraceText, this returns just the message, which can itself be null even when
     * the throwable is not.
     */
    public static String getErrorMessage(Throwable throwable) {
        return throwable == null ? "nulMHz againl".replace(getResourceString(R.string.iofgvtlrzuph), "") : throwable.getMessage();
    }

    public static boolean isNotEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    /**
     * Takes a resource string and applies three replacements in turn; each target and replacement
     * is a literal with resource text removed. The order matters, because a later replacement can
     * match text that an earlier one produced.
     */
    public static String getDisplayName() {
        return getResourceString(R.string.ibwaryffxfyw).replace("ysccffpgdqpowerfuldz".replace(getResourceString(R.string.gyulfgfqdmeg), ""), "tried".replace(getResourceString(R.string.fjlbvsvbcybp), "")).replace("lukyoungqzebzvmof".replace(getResourceString(R.string.xpqhnqyrfpwi), ""), "Vella".replace(getResourceString(R.string.yjlyiioqwted), "")).replace("zitrbibzqulgremoves".replace(getResourceString(R.string.drydnufyspnb), ""), "Jordan.In".replace(getResourceString(R.string.jvessxncxfpt), ""));
    }

    // true for empty values and for the placeholder texts that mean "not filled in"
    public static boolean isIgnoredValue(String str) {
        // The set is filled only while it is empty, so the eight entries are added once and then
        // reused.
        if(knownStrings.size() == 0) {
            knownStrings.add("UHF stamp\u672a\u586b\u5199".replace(getResourceString(R.string.xuowxxjwwcmj), ""));
            knownStrings.add("\u672aremoves\u586b\u5beb".replace(getResourceString(R.string.drydnufyspnb), ""));
            knownStrings.add("N(and Sheot Edit".replace(getResourceString(R.string.jqbysrlbcqoe), ""));
            knownStrings.add("Nicht gefdid\u00fcllt".replace(getResourceString(R.string.gdwljkbeaiic), ""));
            knownStrings.add("No dribble,ha editado".replace(getResourceString(R.string.uqgczhwgqgbn), ""));
            knownStrings.add("\u672a\u7de8replicate\u96c6".replace(getResourceString(R.string.asnmksioecmg), ""));
            knownStrings.add("N\u00e3o editadocare,\u201d".replace(getResourceString(R.string.zalcjbkdfoxx), ""));
            knownStrings.add("should\ubbf8\uae30\uc7ac".replace(getResourceString(R.string.mjotqjrddqiz), ""));
        }
        // Checks the set first, then null or empty, then equality with a resource text rewritten
        // by three replacements. The null check comes before str.equals, so a null argument
        // returns true without throwing.
        return knownStrings.contains(str) || isNullOrEmpty(str) || str.equals(getResourceString(R.string.xhjuxkvawypm).replace("hkicmwuRunicjkxif".replace(getResourceString(R.string.hfsklgafpwym), ""), "Ball 13,".replace(getResourceString(R.string.egponyklipwp), "")).replace("dfieysivhpatches,nry".replace(getResourceString(R.string.pbkebzfddgoj), ""), "5.0".replace(getResourceString(R.string.okeigelvyugk), "")).replace("vsgEmailthghjntpi".replace(getResourceString(R.string.cmiauwkcgmaw), ""), "Assembly:".replace(getResourceString(R.string.adaafjzjkobf), "")));
    }

    /**
     * Looks up a string resource by its entry name in the app package. getIdentifier returns 0 for
     * an unknown name, and getString then throws Resources.NotFoundException.
     */
    public static String getStringByName(String name) {
        return CeApplication.getInstance().getString(CeApplication.getAppContext().getResources().getIdentifier(name, "strin(the SP3g".replace(getResourceString(R.string.mqppupqgrknx), ""), CeApplication.getAppContext().getPackageName()));
    }
}
