/*
 * Turns date strings in the SDK's fixed format into Calendar objects.
 */
package es.fennenia.sdk.utils;

import es.fennenia.sdk.Constants;
import es.fennenia.sdk.domain.helpers.ExceptionsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UIUtils {

    /**
     * Parses a date in Constants.FORMAT_FECHA_HORA. A date that doesn't parse gives the current
     * time; the error goes to ExceptionsHelper.
     */
    public static Calendar convertStringToDate(String date) {
        // Starts at the current time in the default time zone; this is the value returned when
        // parsing fails.
        Calendar cal = Calendar.getInstance();
        try {
            // Locale.US keeps parsing independent of the device language; a new SimpleDateFormat
            // per call avoids sharing that non-thread-safe class between threads.
            cal.setTime(new SimpleDateFormat(Constants.FORMAT_FECHA_HORA, Locale.US).parse(date));
        } catch (ParseException e) {
            ExceptionsHelper.manage(e);
        }
        return cal;
    }
}
