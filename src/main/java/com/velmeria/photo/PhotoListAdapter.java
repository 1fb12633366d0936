/*
 * Binds the shared list of PhotoItem objects to rows that show each photo's quantity with a suffix
 * and a thumbnail loaded by ImageLoader. getView inflates a row only when no recycled view is
 * offered, caches its views in a RowViewHolder kept as the row's tag, and then fills the row from
 * the item at that position.
 */
package com.velmeria.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.R;
import com.velmeria.model.PhotoItem;
import com.velmeria.utils.ImageLoader;

import java.util.ArrayList;

public class PhotoListAdapter extends BaseAdapter {
    final ManagePhotos     photos;
    /**
     * Kept by reference, not copied, so changes made to the caller's list show here after
     * notifyDataSetChanged.
     */
    private ArrayList      items;
    LayoutInflater         inflater;
    ImageLoader            imageLoader;
    /**
     * Holds the holder of whichever row getView handled last; it is reassigned on every call.
     */
    RowViewHolder           rowHolder;

    PhotoListAdapter(ManagePhotos photos, Activity activity, ArrayList data) {
        this.photos = photos;
        items = data;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(this.photos.getApplicationContext());
    }

    @Override
    public int getCount() {
        return items.size(); // vraciam velkost pola
    }

    @Override
    public Object getItem(int position) {
        return items.get(position); // vraciame prvok pola
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when it moves.
        return position; // vraciam poziciu jednotlivych prvkov
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = inflater.inflate(R.layout.list_row, null); // ak riadok nie je naplneny, tak ho naplnime

            rowHolder = new RowViewHolder();

            // The font is loaded only for newly inflated rows; recycled rows keep the one already
            // set.
            Typeface tf = Typeface.createFromAsset(photos.getAssets(), "fonts/BuxtonSketch.ttf");

            rowHolder.quantityText = (TextView) row.findViewById(R.id.quantity);
            rowHolder.quantityText.setTypeface(tf);

            rowHolder.thumbnail = (ImageView) row.findViewById(R.id.list_image);
            rowHolder.editIcon = (ImageView) row.findViewById(R.id.edit_icon);
            rowHolder.editIcon.setOnTouchListener(new EditIconTouchListener(this));

            row.setTag(rowHolder);
        }
        else {
            rowHolder = (RowViewHolder) row.getTag();
        }

        rowHolder.quantityText.setText(((PhotoItem) items.get(position)).getQuantity() + photos.getString(R.string.qty_suffix));
        imageLoader.displayImage(photos.getPathFromUri(((PhotoItem) items.get(position)).getPreviewUri()), rowHolder.thumbnail);

        return row;
    }
}
