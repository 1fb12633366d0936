package com.velmeria;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.b.c;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.g;
import com.nostra13.universalimageloader.core.i;

public class UILApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		g config = new i(getApplicationContext())
			.a(3)
			.b(4)
			.a()
			.c(10 * 1048576)
			.a(new c())
			.b();
		f.a().a(config);
	}
}
