/*
 * Shows the full detail of one Bando passed in through the launching Intent. buildIntent stores
 * the Bando as an extra, and onCreate reads it back under the same key. When a Bando arrives,
 * loadBando fills the screen title, the title and body views, and then the tag row through
 * loadTags. Without a valid extra, an empty Bando is used and only loadTags runs.
 */
package es.fennenia.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fennenia.sdk.R;
import es.fennenia.sdk.domain.helpers.BandoHelper;
import es.fennenia.sdk.model.entities.Bando;
import es.fennenia.sdk.model.entities.Tag;
import es.fennenia.sdk.utils.TextUtil;

public class DetailBandoActivity extends BaseActivity {

    /**
     * Both buildIntent and onCreate use this key, so the two must stay in step.
     */
    public static final String BANDO_OBJECT = "bando_object";

    //UI
    private TextView tvTitle;
    private TextView tvDescription;
    private LinearLayout llContentTags;

    //BUSINESS
    private Bando currentBando;

    /**
     * onCreate reads the extra back with getParcelable, so the Bando must arrive here as a
     * Parcelable.
     */
    public static Intent buildIntent(Context context, Bando note) {
        Intent intent = new Intent(context, DetailBandoActivity.class); //NOSONAR
        intent.putExtra(BANDO_OBJECT, note);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bando_detail_activity);
        setupActionBar();

        // The views are looked up before the extra is read, because loadBando and loadTags write
        // into them.
        this.tvTitle = findViewById(R.id.note_et_title);
        this.tvDescription = findViewById(R.id.note_et_description);
        this.llContentTags = findViewById(R.id.note_ll_content_tags);

        Bundle bundle = getIntent().getExtras();
        // instanceof is false for a null value, so this also rejects an extra that is missing or
        // of another type.
        if (bundle != null && bundle.containsKey(BANDO_OBJECT) && bundle.getParcelable(BANDO_OBJECT) instanceof Bando) {
            currentBando = bundle.getParcelable(BANDO_OBJECT);
            loadBando();
        } else {
            currentBando = new Bando();
            loadTags();
        }
    }

    private void loadBando() {
        // The screen title shows a readable form of the bando's date rather than its title.
        setTitle(BandoHelper.buildHumanDatetime(DetailBandoActivity.this, currentBando.getDate()));
        tvTitle.setText(currentBando.getTitle());
        // The body is rendered as HTML markup, not as plain text.
        tvDescription.setText(TextUtil.fromHtml(currentBando.getBody()));

        loadTags();
    }

    private void loadTags() {
        // Clearing first makes each call replace the tag rows instead of adding to them.
        llContentTags.removeAllViews();

        if(currentBando.getTags() != null && currentBando.getTags().length > 0) {
            for (Tag tag : currentBando.getTags()) {
                View view = View.inflate(DetailBandoActivity.this, R.layout.note_row_tag, null);
                TextView tvType = view.findViewById(R.id.note_row_tag_tv_type);
                tvType.setText(tag.getName());

                LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // getDimension returns pixels as a float, and the cast truncates it, so 16.5
                // becomes 16.
                paramsLayout.rightMargin = (int) getResources().getDimension(R.dimen.margin_default);
                llContentTags.addView(view, paramsLayout);
            }
        }
    }
}
