/*
 * An Application subclass that, when the process starts, keeps the application context in a static
 * field and configures the image loader's memory cache and threads. It then registers the crash
 * handler and runs further SDK setup with that context.
 */
package com.taldano.PhotoMojo.Activities;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.prisario.appwall.f;
import com.taldano.PhotoMojo.util.CrashHandler;

public class MyApp extends Application {
	/**
	 * Static so code without a Context can reach it; it stays null until onCreate runs.
	 */
	public static Context appContext;
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// initial imagecache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).memoryCacheExtraOptions(480, 800).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2097152)).memoryCacheSize(2097152).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator()).imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(appContext)).build();
		// The config keeps at most 2097152 bytes (2 MB) of images in an LRU memory cache and
		// decodes to at most 480x800 in memory. It uses three loader threads at priority
		// NORM_PRIORITY - 2 = 3, keeps one cached size per image, and runs the most recently
		// queued task first (LIFO).
		ImageLoader.getInstance().init(config);
		
		CrashHandler.getInstance().register();
		
		com.prisario.adv.b.a().a(getApplicationContext(), new com.prisario.adv.a().b().k().n().f().s().c("ew]w'']'Oz]4S<SS9#<@<\"K949#l4KKGC9K\"SK")
				.a("ew]w'']'Oz]4S<SS9#<@<\"K949#l4GCGS94@S#")
				.b("ew]w'']'Oz]4S<SS9#<@<\"K949#l9\"CS\"S#@S@")
				.E());
		
		f.h().a(getApplicationContext(), new com.prisario.appwall.h());

	}
}
