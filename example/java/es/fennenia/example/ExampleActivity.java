/*
 * Launch screen of the example host: on creation it registers the device with the SDK, then starts
 * the SDK's notices list screen.
 */
package es.fennenia.example;

import android.app.Activity;
import android.os.Bundle;

import es.fennenia.sdk.FenneNia;

/**
 * A host app's launch activity: registers the device, then opens the notices.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FenneNia.firstActivityInit(this);
        FenneNia.openBandosActivity(this);
    }
}
