/*
 * Static entry point of the SDK. initialize reads the host app's package name and string resources
 * into volatile static fields, starts OneSignal, opens the shared database and registers one
 * UsecaseExecutor on the default EventBus. Device registration and bando requests are posted on
 * that bus as use-case objects, so initialize has to run first for the executor to be subscribed.
 * Configuration fields are filled only while still null, so a second initialize keeps the first
 * values. Until loading succeeds, the getters return null.
 */
package es.fennenia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.onesignal.OneSignal;

import es.fennenia.sdk.database.DataBase;
import es.fennenia.sdk.domain.managers.DeviceManager;
import es.fennenia.sdk.domain.usecase.GetBandosUsecase;
import es.fennenia.sdk.domain.usecase.RegisterDeviceUsecase;
import es.fennenia.sdk.domain.usecase.UsecaseExecutor;
import es.fennenia.sdk.ui.ListBandosActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * FenneNia public api class.
 *
 */
public class FenneNia {

    /**
     * Resource names looked up in the host app's package. Each must exist and hold a value other
     * than empty or "none", or initialize throws IllegalArgumentException.
     */
    private static final String CONFIG_APP_ID = "fennenia_app_id";
    private static final String CONFIG_PROJECT_NUMBER = "fennenia_project_number";
    private static final String CONFIG_CHANNEL = "fennenia_channel";


    /**
     * Base URL that Api.buildUrl puts in front of every path.
     */
    private static volatile String serverUrl;


    /**
     * Host package name. It is also the package used for the by-name resource lookups, so it is
     * assigned before them.
     */
    private static volatile String applicationId;

    /**
     * APP FenneNia Id defined in resources. Not related to application id.
     */
    private static volatile String appId;

    /**
     * Project Number
     */
    private static volatile String projectNumber;

    private static volatile String channel;

    /**
     * A single static instance, so repeated initialize calls check and register the same
     * subscriber.
     */
    private static final UsecaseExecutor usecaseExecutor = new UsecaseExecutor();

    private FenneNia() {
        // Hide constructor
    }

    /**
     * Notifies the presence of a first activity. Call this method only on your launch activity's onCreate
     *
     * @param context The context
     */
    public static void firstActivityInit(final Context context) {

        // Registration runs only when getCurrentVersionCode is below appVersionCode. Equal values
        // skip it.
        if (DeviceManager.getCurrentVersionCode(context) < DeviceManager.appVersionCode(context)) {
            // Register the device again when the app version changed

            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String userId, String registrationId) {
                    // A null userId posts nothing. registrationId is passed on even when it is
                    // null.
                    if (userId != null) {
                        EventBus.getDefault().post(new RegisterDeviceUsecase(context, userId, registrationId));
                    }
                }

            });
        }
    }

    /**
     * Initializes the SDK: loads the configuration, starts OneSignal and opens the database.
     *
     * @param context The context
     */
    public static void initialize(Context context) {

        // Runs first, and may throw for missing resources before OneSignal or the database are
        // started.
        loadDefaultsFromMetadata(context);

        OneSignal.startInit(context).init();

        DataBase.initialize(context);

        // Without this guard a second initialize would register the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(usecaseExecutor)) {
            EventBus.getDefault().register(usecaseExecutor);
        }
    }

    // Metadata

    /**
     * Loads default configuration values from the app's resources
     */
    private static void loadDefaultsFromMetadata(Context context) {
        // A null context or an unknown package returns silently and leaves every field unset.
        if (context == null) {
            return;
        }

        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }


        if (appInfo == null) {
            return;
        }

        // Only null fields are filled, so values already present are kept. applicationId must be
        // set before the lookups below, which use it as their package.
        if (applicationId == null) {
            applicationId = appInfo.packageName;
        }
        if (appId == null) {
            appId = getStringResourceByName(context, CONFIG_APP_ID);
        }
        if (projectNumber == null) {
            projectNumber = getStringResourceByName(context, CONFIG_PROJECT_NUMBER);
        }
        if (channel == null) {
            channel = getStringResourceByName(context, CONFIG_CHANNEL);
            // Ensures the "ch" prefix without doubling it. For example, "12" becomes "ch12" while
            // "ch12" stays unchanged.
            channel = normalizeChannelId(channel);
        }
        if (serverUrl == null) {
            // Unlike the others, this value comes from the SDK's own compiled resource id rather
            // than a lookup by name.
            serverUrl = context.getString(R.string.fennenia_server_url);
        }

    }

    /**
     * Looks up a string resource by name in the applicationId package. A zero id (resource absent)
     * and an unset value both throw, so all three named settings are mandatory.
     */
    private static String getStringResourceByName(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "string", applicationId);
        if (resId != 0) {
            String res = context.getString(resId);
            if (isValueSet(res)) {
                return res;
            } else {
                throw new IllegalArgumentException(name + " must be non-null. Add it in your Resources.");
            }
        } else {
            throw new IllegalArgumentException(name + " must be non-null. Add it in your Resources.");
        }
    }

    private static boolean isValueSet(String s) {
        // Null, the empty string and the literal "none" all count as unset.
        return !TextUtils.isEmpty(s) && !"none".equals(s);
    }

    private static String normalizeChannelId(String channelId) {
        if (channelId.startsWith("ch"))
            return channelId;
        return "ch"+channelId;
    }

    // Getters

    /**
     * Returns the server url.
     *
     * @return a string containing the server url
     */
    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getAppPackage() {
        return applicationId;
    }

    public static String getAppId() {
        return appId;
    }


    /**
     * Opens Bandos activity on top of current
     *
     * @param context The context
     */
    public static void openBandosActivity(Context context) {
        context.startActivity(new Intent(context, ListBandosActivity.class));
    }


    /**
     * Only posts the request. The meaning of cache and the delivery of results are left to
     * GetBandosUsecase and its executor.
     */
    public static void requestBandos(Context context, boolean cache) {
        EventBus.getDefault().post(new GetBandosUsecase(context, cache));
    }


}
