package app.theme.callbacks;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time and date in the patterns the widget last set.
 */
public class WeatherFormatter {
    /**
     * One instance for the process: patterns set by one caller apply to every reader.
     */
    private static final WeatherFormatter instance = new WeatherFormatter();

    private String hourPattern = "HH";
    private String minutePattern = "mm";
    private String monthPattern = "MMM";
    private String dayPattern = "dd";
    /**
     * null until the first updateTime or updateDate; the getters return null before that.
     */
    private String hour, minute, amPm, month, day;

    public static WeatherFormatter getInstance() {
        return instance;
    }

    /**
     * The shown values keep the old patterns until the next updateTime.
     */
    public void setTimeFormat(String hourPattern, String minutePattern) {
        this.hourPattern = hourPattern;
        this.minutePattern = minutePattern;
    }

    /**
     * The widget draws no year, so its pattern is not kept.
     */
    public void setDateFormat(String monthPattern, String dayPattern, String yearPattern) {
        this.monthPattern = monthPattern;
        this.dayPattern = dayPattern;
    }

    /**
     * The widget draws no weekday, so its pattern is not kept.
     */
    public void setWeekdayFormat(String pattern, Locale locale) {
    }

    public void update(Context context) {
        // Each step reads the clock itself, so time and date can fall on either side of midnight.
        updateTime();
        updateDate();
    }

    public void updateTime() {
        Date now = new Date();
        hour = format(hourPattern, now, Locale.getDefault());
        // Example at 14:05: "hh" gives "02" with "PM"; "HH" gives "14" with "". The marker is
        // always English.
        minute = format(minutePattern, now, Locale.getDefault());
        // AM/PM belongs to the 12-hour clock only.
        amPm = hourPattern.startsWith("h") ? format("a", now, Locale.ENGLISH) : "";
    }

    public void updateDate() {
        Date now = new Date();
        month = format(monthPattern, now, Locale.getDefault());
        day = format(dayPattern, now, Locale.getDefault());
    }

    private static String format(String pattern, Date date, Locale locale) {
        // A new SimpleDateFormat each call, as it is not thread-safe; a bad pattern throws here,
        // not in the setter.
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getAmPm() {
        return amPm;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
