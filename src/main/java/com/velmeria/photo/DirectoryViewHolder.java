/*
 * Caches a folder row's cover image and name views so recycled rows skip lookups.
 */
package com.velmeria.photo;

import android.widget.ImageView;
import android.widget.TextView;

class DirectoryViewHolder {
	ImageView imageView;
	TextView nameView;
}
