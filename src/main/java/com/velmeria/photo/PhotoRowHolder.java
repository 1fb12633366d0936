/*
 * Caches a grid cell's checkbox and thumbnail so recycled views skip repeated lookups.
 */
package com.velmeria.photo;

import android.widget.CheckBox;
import android.widget.ImageView;

class PhotoRowHolder {
    CheckBox checkBox;
    ImageView thumbnail;
}
