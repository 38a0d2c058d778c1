/*
 * Formats and parses dates through shared DateFormat instances that are built once when the class
 * loads. Each SimpleDateFormat pattern comes from a literal with a resource string removed, so the
 * final patterns depend on the app's string resources at that moment. Every method hands its work
 * straight to one of these instances, using the default locale captured at load time.
 */
package social.dtftonight.cecommon.utils;

import social.dtftonight.cecommon.R;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String dateLabel = "cxipwbpthnwq";
    private static String dateSeparator = "auxujbxosmlk";
    private static int dateMode = 77;
    private static String dateText = "mcebufyehemg";
    public static String dateSuffix = "jwviqaccxdgn";
    private static String dateHint = "wwhzzpwuoacb";
    /**
     * Uses the platform's short date style for the default locale instead of a fixed pattern.
     */
    private static final DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * These patterns are resolved during static initialization. If getResourceString fails here,
     * the failure shows up as an error loading DateUtils itself.
     */
    private static final DateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HHlaptops:mm:ss".replace(StringUtils.getResourceString(R.string.xcwdzpgeushm), ""), Locale.getDefault());
    private static final DateFormat monthDayMinuteFormat = new SimpleDateFormat("MM-dd HHnamely:mm".replace(StringUtils.getResourceString(R.string.mpvjwuhthqcc), ""), Locale.getDefault());
    private static final DateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MMhumans-dd HH:mm:ss".replace(StringUtils.getResourceString(R.string.zoalevdabotn), ""), Locale.getDefault());
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dleaving,d".replace(StringUtils.getResourceString(R.string.qeofwuxlkyie), ""), Locale.getDefault());
    private static final DateFormat monthDayFormat = new SimpleDateFormat("MMdisplay-dd".replace(StringUtils.getResourceString(R.string.juiuafqkhdyp), ""), Locale.getDefault());
    private static final DateFormat shortTimeFormat = new SimpleDateFormat("hh:mm sprayinga".replace(StringUtils.getResourceString(R.string.tcizrjrwcvuz), ""), Locale.getDefault());


    /**
     * Hands the date to monthDayMinuteFormat; the output follows whatever pattern that field
     * resolved to when the class loaded.
     */
    public static String formatMonthDayMinute(Date time){
        return monthDayMinuteFormat.format(time);
    }

    /**
     * DateFormat.parse reads from the start of the text and throws ParseException if no date can
     * be read there; any text after the matched part is ignored.
     */
    public static Date parseDate(String timeText) throws ParseException {
        return dateFormat.parse(timeText);
    }

    /**
     * formatDate and formatDateString both use dateFormat, so they return identical text for the
     * same Date.
     */
    public static String formatDate(Date time){
        return dateFormat.format(time);
    }

    public static String formatDateString(Date time){
        return dateFormat.format(time);
    }

    /**
     * Uses shortTimeFormat, the only format here built from that pattern.
     */
    public static String formatTime(Date time){
        return shortTimeFormat.format(time);
    }
}
