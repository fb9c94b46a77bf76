/*
 * Turns each SongsModel of the given list into a row: a header layout with only a title when
 * isGroupHeader is true, otherwise an item layout with icon, title and counter. getView inflates a
 * new row on every call and never reuses convertView, so a recycled header can never be handed to
 * an item or the other way round.
 */
package com.example.ntzalas.myproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Song rows (icon, title, duration) and group header rows over the list it is given.
 */
public class SongsAdapter extends ArrayAdapter<SongsModel> {
    private final Context context;
    private final ArrayList<SongsModel> modelsArrayList;

    public SongsAdapter(Context context, ArrayList<SongsModel> modelsArrayList) {
        super(context, R.layout.songs_item, modelsArrayList);
        this.context = context;
        this.modelsArrayList = modelsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        SongsModel model = modelsArrayList.get(position);
        View rowView;
        if (model.isGroupHeader()) {
            // Header rows skip the icon and counter, so a header model needs only a title.
            rowView = inflater.inflate(R.layout.songs_header, parent, false);
        } else {
            rowView = inflater.inflate(R.layout.songs_item, parent, false);
            ImageView imgView = (ImageView) rowView.findViewById(R.id.item_icon);
            TextView counterView = (TextView) rowView.findViewById(R.id.item_counter);
            imgView.setImageResource(model.getIcon());
            counterView.setText(model.getCounter());
        }
        // Looked up in both layouts, so songs_header and songs_item must each contain item_title.
        TextView titleView = (TextView) rowView.findViewById(R.id.item_title);
        titleView.setText(model.getTitle());
        return rowView;
    }
}
