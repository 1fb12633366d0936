package com.velmeria;

import android.app.Activity;

import com.nostra13.universalimageloader.core.f;

/**
 * Base activity holding the shared image loader
 */
public abstract class BaseActivity extends Activity {

	public f imageLoader = f.a();

}
