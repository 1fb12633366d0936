/*
 * Cached views of one postcard row, kept in the row's tag for reuse.
 */
package com.velmeria;

import android.widget.ImageView;
import android.widget.TextView;

class PostcardViewHolder {
    TextView priceText;
    ImageView image;
    TextView nameText;
}
