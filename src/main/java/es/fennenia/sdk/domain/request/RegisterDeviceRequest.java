/*
 * JSON body for device registration, serialized by Gson under the snake_case names given in
 * @SerializedName. The OS version and the os_type "android" come from the running device. A null
 * push token is sent as an empty string.
 */
package es.fennenia.sdk.domain.request;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import es.fennenia.sdk.domain.managers.DeviceManager;

public class RegisterDeviceRequest {
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("os_type")
    private String osType;
    @SerializedName("push_token")
    private String pushToken;
    @SerializedName("notifications_status")
    private int notificationsStatus;

    public RegisterDeviceRequest(String appVersion, String pushToken) {
        this(appVersion, pushToken, DeviceManager.NOTIFICATIONS_ON);
    }

    public RegisterDeviceRequest(String appVersion, String pushToken, int notificationsStatus) {
        this.appVersion = appVersion;
        this.osVersion = Build.VERSION.RELEASE;
        this.osType = "android";
        this.pushToken = pushToken != null ? pushToken : "";
        this.notificationsStatus = notificationsStatus;
    }
}
