/*
 * Wraps a OneSignal notification payload as a parcelable object. The constructor takes type and
 * content from the payload's additional data and the alert text from its body. The parcel methods
 * carry those three strings plus the whole payload as JSON text. NotificationReceiver reads type
 * to decide how to display the message.
 */
package es.fennenia.sdk.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.onesignal.OSNotificationPayload;

import es.fennenia.sdk.domain.helpers.ExceptionsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificacionPush implements Parcelable {

    /**
     * new_bando matches the string NotificationReceiver switches on; the type field itself is a
     * String, not this enum.
     */
    public enum Type {
        new_bando
    }

    private String type;
    private String alert;
    private String content;
    private JSONObject payload;

    public NotificacionPush(OSNotificationPayload notificationPayload) {

        payload = notificationPayload.additionalData;

        // type is read first, so if it is missing the exception skips content as well and both
        // stay null; content accepts any JSON value and keeps its toString form.
        try {
            this.type = payload.getString("type");
            this.content = payload.get("content").toString();
        } catch (JSONException e) {
            ExceptionsHelper.manage(e);
        }

        // Set outside the try so the alert text is kept even when the JSON lookups fail.
        this.alert = notificationPayload.body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match readFromParcel; the payload is flattened to JSON text here and parsed
        // again when read back.
        parcel.writeString(this.type);
        parcel.writeString(this.content);
        parcel.writeString(this.alert);
        parcel.writeString(this.payload.toString());
    }

    private NotificacionPush(Parcel inParcel) {

        readFromParcel(inParcel);

    }

    private void readFromParcel(Parcel in) {

        this.type = in.readString();
        this.content = in.readString();
        this.alert = in.readString();
        try {
            // If parsing fails, the exception is only printed and payload stays null.
            this.payload = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static final Parcelable.Creator<NotificacionPush> CREATOR
            = new Parcelable.Creator<NotificacionPush>() {
        public NotificacionPush createFromParcel(Parcel in) {
            return new NotificacionPush(in);
        }

        public NotificacionPush[] newArray(int size) {
            return new NotificacionPush[size];
        }
    };
}
