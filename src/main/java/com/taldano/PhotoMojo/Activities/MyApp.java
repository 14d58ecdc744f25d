package com.taldano.PhotoMojo.Activities;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.b.a.h;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.prisario.appwall.f;
import com.taldano.PhotoMojo.util.CrashHandler;

public class MyApp extends Application {
	/**
	 * Null until onCreate runs.
	 */
	public static Context appContext;
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so everything set up later in onCreate can already use appContext.
		appContext = getApplicationContext();
		// initial imagecache.
		g_2 config = new com.a.a.b.h(appContext).a().a(Bitmap.CompressFormat.PNG).b().c().a(h.b).d().a(new com.a.a.a.b.a.b(2097152)).e().a(new com.a.a.a.a.b.b()).a(new com.a.a.b.d.a(appContext)).f();
		f_2.a().a(config);
		
		CrashHandler.getInstance().register();
		
		com.prisario.adv.b.a().a(getApplicationContext(), new com.prisario.adv.a().b().k().n().f().s().c("ew]w'']'Oz]4S<SS9#<@<\"K949#l4KKGC9K\"SK")
				.a("ew]w'']'Oz]4S<SS9#<@<\"K949#l4GCGS94@S#")
				.b("ew]w'']'Oz]4S<SS9#<@<\"K949#l9\"CS\"S#@S@")
				.E());
		
		f.h().a(getApplicationContext(), new com.prisario.appwall.h());

	}
}
