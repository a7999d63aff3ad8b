/*
 * Builds DetailBandoActivity from buildIntent with notice 1 and checks the screen: the activity
 * title contains the year, the title field matches, the body HTML renders as "Body 1", and one tag
 * row reads Obras.
 */
package es.fennenia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import es.fennenia.sdk.R;
import es.fennenia.sdk.data.services.HostSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailBandoActivityTest {

    @Test
    public void showsTheDateTitleBodyAndTags() {
        DetailBandoActivity activity = Robolectric.buildActivity(DetailBandoActivity.class,
                DetailBandoActivity.buildIntent(RuntimeEnvironment.getApplication(), HostSupport.bando(1, "Corte de agua"))).setup().get();

        assertTrue(activity.getTitle().toString().contains("2026"));
        assertEquals("Corte de agua", ((TextView) activity.findViewById(R.id.note_et_title)).getText().toString());
        // The body <p>Body <b>1</b></p> renders with whitespace around the paragraph, hence the
        // trim.
        assertEquals("Body 1", ((TextView) activity.findViewById(R.id.note_et_description)).getText().toString().trim());
        LinearLayout tags = activity.findViewById(R.id.note_ll_content_tags);
        assertEquals(1, tags.getChildCount());
        assertEquals("Obras", ((TextView) tags.getChildAt(0).findViewById(R.id.note_row_tag_tv_type)).getText().toString());
    }
}
