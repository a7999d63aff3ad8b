/*
 * Robolectric run of the example host against FenneNiaServerStub, which serves stubs/bandos.json
 * on the port of the SDK's server URL. It builds ExampleActivity, takes the intent that activity
 * started, and builds ListBandosActivity from that intent. It then polls until the stub has a
 * device and the list has rows, or 20 seconds pass. No assertion follows, so a timeout only prints
 * less.
 */
package es.fennenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import es.fennenia.sdk.FenneNia;
import es.fennenia.sdk.R;
import es.fennenia.sdk.ui.ListBandosActivity;
import es.fennenia.stubs.FenneNiaServerStub;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example host app against the server stand-in and prints what a user sees: the device
 * the server registered, then each row of the notices list. Started by the README's start command,
 * mvn -q test -Dtest=ExampleRun (the test command's default pattern doesn't match this name).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // The port comes from FenneNia.getServerUrl(), so the SDK's requests reach this stub; the
        // finally below stops it whether or not the run succeeds.
        FenneNiaServerStub server = new FenneNiaServerStub(URI.create(FenneNia.getServerUrl()).getPort(), Paths.get("stubs", "bandos.json"));
        try {
            ExampleActivity launcher = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            // Robolectric records the start made by openBandosActivity instead of launching it, so
            // the list screen is built here from that recorded intent.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            ListBandosActivity screen = Robolectric.buildActivity(ListBandosActivity.class, started).setup().get();
            ListView list = screen.findViewById(R.id.main_lv_list_notes);

            // The SDK's work happens off the main thread, so each pass sleeps real time and then
            // advances the paused main looper by the same 50 ms, letting results posted to the
            // main thread run.
            long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
            // Keeps looping while either the stub has no device or the ListView has no child
            // views, until the deadline.
            do {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } while ((server.getDevices().isEmpty() || list.getChildCount() == 0) && System.nanoTime() < deadline);

            for (Map.Entry<String, String> device : server.getDevices().entrySet()) {
                System.out.println("Device registered: " + device.getKey() + " " + device.getValue());
            }
            // Iterates laid-out child views, not adapter items, so only rows the ListView has
            // actually built are printed.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + ((TextView) row.findViewById(R.id.bando_row_tv_title)).getText()
                        + "  (" + ((TextView) row.findViewById(R.id.bando_row_tv_date)).getText() + ")");
            }
        } finally {
            server.stop();
        }
    }
}
