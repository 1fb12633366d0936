/*
 * Caches a list row's quantity text, thumbnail and edit icon views.
 */
package com.velmeria.photo;

import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {
    TextView  quantityText;
    ImageView thumbnail;
    ImageView editIcon;
}
