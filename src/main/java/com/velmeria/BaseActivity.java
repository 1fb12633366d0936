/*
 * Abstract activity base giving subclasses one field that holds the shared ImageLoader singleton
 * instance.
 */
package com.velmeria;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base activity holding the shared image loader
 */
public abstract class BaseActivity extends Activity {

	public ImageLoader imageLoader = ImageLoader.getInstance();

}
