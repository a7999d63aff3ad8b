/*
 * Example Application that passes its base context to FenneNia.initialize right after the
 * framework attaches it, before any other app code runs.
 */
package es.fennenia.example;

import android.app.Application;
import android.content.Context;

import es.fennenia.sdk.FenneNia;

/**
 * A host app's Application. It initializes the SDK in attachBaseContext, before the manifest's
 * receivers are created, so that NotificationReceiver.BROADCAST gets the app's package.
 */
public class ExampleApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        FenneNia.initialize(base);
    }
}
