package com.prisario.adv;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (not the real SDK): it shows no ad, and the exit call hands
 * straight to its callback.
 */
public final class b {
	private static final b instance = new b();

	public static b a() {
		return instance;
	}

	/** Sets the SDK up with its configuration. */
	public void a(Context context, a config) {
	}

	/** The ad a screen shows when it opens: none here. */
	public void a(Activity activity) {
	}

	/** The exit ad: none is shown, so it is done at once. */
	public void b(Activity activity, AdCallback callback) {
		callback.onAdClosed();
	}
}
