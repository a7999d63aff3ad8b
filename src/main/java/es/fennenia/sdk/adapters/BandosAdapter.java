package es.fennenia.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.fennenia.sdk.R;
import es.fennenia.sdk.domain.helpers.BandoHelper;
import es.fennenia.sdk.model.entities.Bando;

import java.util.List;

/**
 * Adapts the given list itself, so changes to it show after notifyDataSetChanged. A row shows the
 * title and the relative date.
 */
public class BandosAdapter extends ArrayAdapter<Bando> {

    public BandosAdapter(List<Bando> bandos, Context context) {
        // The layout id given to the superclass is not used for rendering, since getView below
        // inflates bando_row itself.
        super(context, R.layout.bando_row, bandos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one; inflating with attachToRoot false
        // gives the row the parent's layout params without adding it to the parent.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.bando_row, parent, false);
        // getItem reads the list passed to the constructor, so position must be below that list's
        // current size.
        Bando bando = getItem(position);

        ((TextView) view.findViewById(R.id.bando_row_tv_title)).setText(bando.getTitle());
        ((TextView) view.findViewById(R.id.bando_row_tv_date)).setText(BandoHelper.buildRelativeDatetime(getContext(), bando.getDate()));

        return view;
    }
}
