package app.theme.callbacks;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class DateUtils {
    /**
     * Whole days from the date in text to today: negative for a date still to come, and
     * Integer.MAX_VALUE for a text that does not read as a date in that pattern.
     */
    public static long parse(String text, String pattern) {
        try {
            LocalDate date = LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
            // Example: yesterday's date gives 1, tomorrow's gives -1.
            return ChronoUnit.DAYS.between(date, LocalDate.now());
        } catch (RuntimeException e) {
            // A null text or an invalid pattern also lands here, so they too give
            // Integer.MAX_VALUE.
            return Integer.MAX_VALUE;
        }
    }
}
