/*
 * Application subclass that sets up the global Universal Image Loader once at startup. It uses
 * three loader threads at priority 4, caches one size per image in memory, and keeps a 10 MiB disk
 * cache (10 × 1048576 = 10,485,760 bytes) with MD5-hashed file names.
 */
package com.velmeria;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder;

public class UILApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		ImageLoaderConfiguration config = new Builder(getApplicationContext())
			.threadPoolSize(3)
			.threadPriority(4)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheSize(10 * 1048576)
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.build();
		ImageLoader.getInstance().init(config);
	}
}
