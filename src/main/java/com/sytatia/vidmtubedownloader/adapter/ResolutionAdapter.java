/*
 * Feeds a list of resolution choices to a list view, one text row per item, labelled by name when
 * it is set and by the resolution string otherwise. A null list counts as empty.
 */
package com.sytatia.vidmtubedownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytatia.vidmtubedownloader.R;

import java.util.ArrayList;

public class ResolutionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ResolutionItem> resolutions;

    public ResolutionAdapter(Context context, ArrayList<ResolutionItem> resolutions) {
        this.context = context;
        this.resolutions = resolutions;
    }

    public int getCount() {
        // A null list gives 0 rows, so the view never asks getView for a row in that case.
        return this.resolutions != null ? this.resolutions.size() : 0;
    }

    public Object getItem(int position) {
        // With a null list this returns an Integer 0 rather than an item.
        return this.resolutions != null ? this.resolutions.get(position) : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and reused through convertView; the TextView is looked up
            // again on every call.
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_adpter_resolution, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.resolution);
        // name has no setter and the only constructor leaves it null, so rows show the resolution,
        // such as "720x1280". If both are null, a reused row keeps its old text.
        if (this.resolutions.get(position).getName() != null) {
            textView.setText(this.resolutions.get(position).getName());
        } else if (this.resolutions.get(position).getResolution() != null) {
            textView.setText(this.resolutions.get(position).getResolution());
        }
        return convertView;
    }
}
