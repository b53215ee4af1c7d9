/*
 * Lists help options in an ArrayAdapter, with each row showing an option's title. Tapping the
 * title sends an ACTION_VIEW intent for that option's URL from the stored context.
 */
package com.qa.pronti.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qa.pronti.R;
import com.qa.pronti.models.filteredCloset.HelpOption;

import java.util.ArrayList;

public class ClosetHelpAdapter extends ArrayAdapter<HelpOption> {
    private int resourceLayout;
    private Context mContext;

    public ClosetHelpAdapter(Context context, int resource, ArrayList<HelpOption> items) {
        super(context, resource, items);
        this.resourceLayout = resource;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(mContext);
            // A recycled convertView is reused; a new row is inflated with a null root, so the
            // layout's root attributes are not resolved against the list.
            v = vi.inflate(resourceLayout, null);
        }

        final HelpOption p = getItem(position);

        if (p != null) {
            TextView tt1 = v.findViewById(R.id.textView);
            tt1.setText(p.getTitle());
            // The listener is set again on each getView and captures p, so a recycled row opens
            // its current option's URL. If no app can handle the URI, startActivity throws
            // ActivityNotFoundException.
            tt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(p.getUrl()));
                    mContext.startActivity(intent);
                }
            });
        }
        return v;
    }
}
