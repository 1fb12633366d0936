/*
 * Feeds the send screen's photo list, one row per photo with its preview and quantity. A row is
 * inflated only when no recycled view is given; its views are cached in a holder stored in the
 * row's tag, so later calls only rebind text and image. Images load through the send activity's
 * image loader and display options.
 */
package com.velmeria;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.model.PhotoItem;

import java.util.ArrayList;

public class PhotoListAdapter extends BaseAdapter
{

    /**
     * Raw list; getView casts each element to PhotoItem, so any other type throws
     * ClassCastException.
     */
    private ArrayList items;
    LayoutInflater inflater;
    final SendActivity activity;

    PhotoListAdapter(SendActivity activity,
                   Activity context, ArrayList items) {
        super();
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }

    /**
     * Holds the row last bound; it is reassigned on every getView call, so it is valid only within
     * that call.
     */
    PhotoViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // The font is loaded only when a new row is inflated, not on each rebind.
            Typeface type = Typeface.createFromAsset(activity.getAssets(),"fonts/BuxtonSketch.ttf");
            convertView = inflater.inflate(R.layout.photo_row, null);
            holder = new PhotoViewHolder();
            holder.quantityText = (TextView)convertView.findViewById(R.id.quantity);
            holder.priceText = (TextView)convertView.findViewById(R.id.photoPrice);

            holder.quantityText.setTypeface(type);
            holder.priceText.setTypeface(type);

            holder.image = (ImageView) convertView.findViewById(R.id.list_image);
            convertView.setTag(holder);
        } else
            holder = (PhotoViewHolder) convertView.getTag();

        // For example, a quantity of 3 shows as "3", a space, then the qty_suffix string.
        holder.quantityText.setText(String.valueOf(((PhotoItem) items.get(position)).getQuantity())+" "+activity.getString(R.string.qty_suffix));
        // Cleared on every bind so a reused row never keeps price text from an earlier position.
        holder.priceText.setText("");

        activity.imageLoader.displayImage(((PhotoItem) items.get(position)).getPreviewUri(), holder.image, activity.displayOptions, new PhotoImageCallback(this));
        return convertView;
    }
}
