/*
 * Converts between JSON and the entity types with Gson, and formats date strings for display. The
 * two tag methods mirror each other and return null for null input. Notification parsing reports
 * malformed JSON and returns null. Server-response parsing instead rethrows it as a DataException
 * that carries the raw body. The two date methods both parse the input with
 * UIUtils.convertStringToDate; one gives an absolute date and time, the other a relative one.
 */
package es.fennenia.sdk.domain.helpers;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.fennenia.sdk.common.api.exception.DataException;
import es.fennenia.sdk.domain.responses.BandosResponse;
import es.fennenia.sdk.model.entities.Bando;
import es.fennenia.sdk.model.entities.NotificacionPush;
import es.fennenia.sdk.model.entities.Tag;
import es.fennenia.sdk.utils.UIUtils;

import java.util.Calendar;

public class BandoHelper {

    public static String tagsToJson(Tag[] tags) {
        String result = null;

        if (tags != null) {
            Gson gson = new Gson();
            result = gson.toJson(tags);
        }

        return result;
    }

    public static Tag[] tagsToList(String jsonTags) {
        Tag[] list = null;

        if (jsonTags != null) {
            Gson gson = new Gson();
            list = gson.fromJson(jsonTags, Tag[].class);
        }

        return list;
    }

    /**
     * Returns null when the notification content is malformed JSON, after passing the error to
     * ExceptionsHelper, so callers must cope with a null result.
     */
    public static Bando parseFromNotification(NotificacionPush notification) {
        try {
            Gson gson = new Gson();

            return gson.fromJson(notification.getContent(), Bando.class);
        } catch (JsonSyntaxException e) {
            ExceptionsHelper.manage(e);
        }

        return null;
    }

    /**
     * Unwraps the bandos array from a BandosResponse envelope. For malformed JSON the
     * DataException message is the parser message followed by the whole response body in
     * parentheses, and its cause is the parser exception's own cause.
     */
    public static Bando[] parseResult(String wsResponse) throws DataException {
        try {
            Gson gson = new Gson();

            BandosResponse result = gson.fromJson(wsResponse, BandosResponse.class);

            return result.getBandos();
        } catch (JsonSyntaxException e) {
            throw new DataException(e.getMessage() + "(" + wsResponse + ")", e.getCause());
        }
    }

    /**
     * Absolute date and time with the year, formatted for the device locale by Android DateUtils.
     */
    public static String buildHumanDatetime(Context context, String date) {
        Calendar cal = UIUtils.convertStringToDate(date);

        return DateUtils.formatDateTime(context, cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * Dates within the last week come out as a relative phrase plus the time, at minute
     * resolution. Older dates fall back to an absolute date and time with the year.
     */
    public static String buildRelativeDatetime(Context context, String date) {
        Calendar cal = UIUtils.convertStringToDate(date);

        return (String) DateUtils.getRelativeDateTimeString(context, cal.getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
    }
}
