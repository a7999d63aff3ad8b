package es.fennenia.sdk.data.factory;

import android.content.Context;

import es.fennenia.sdk.FenneNia;
import es.fennenia.sdk.domain.managers.DeviceManager;

import java.util.Locale;

import okhttp3.Headers;

/**
 * This class creates the requests headers for API requests. Can provide the deviceId or not, just
 * it's necessary when is created.
 *
 */
public class HeadersRequestFactory {


    private static final String KEY_CONTENT_TYPE = "Content-Type";
    private static final String KEY_APPLICATION_ID = "fennenia-application-id";
    private static final String KEY_DEVICE_ID = "fennenia-device-id";
    private static final String KEY_DEVICE_LANG = "fennenia-device-lang";


    /**
     * Generate headers for a OkHttp request, using the given deviceId
     */
    public static Headers generateHeadersRequestOkHttp(Context context, String deviceId) {

        // The application id header carries the FenneNia app id from resources, not the package
        // name.
        return new Headers.Builder()
                .add(KEY_CONTENT_TYPE, "application/json")
                .add(KEY_APPLICATION_ID, FenneNia.getAppId())
                .add(KEY_DEVICE_ID, deviceId != null ? deviceId : "") // deviceId may be null
                .add(KEY_DEVICE_LANG, Locale.getDefault().toString()) // langCode + "_" + countryCode
                .build();
    }

    /**
     * Generate headers for a OkHttp request, using the device's current deviceId
     */
    public static Headers generateHeadersRequestOkHttp(Context context) {

        // The stored device id may be null. The overload turns that into an empty header.
        return generateHeadersRequestOkHttp(context, DeviceManager.getDeviceId(context));

    }

}
