package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's full-screen ad (not the real SDK): loadAd makes it ready and tells the
 * listener it was received; show() presents it and then closes it. The load's answer and the close
 * are posted to the main looper.
 */
public class InterstitialAd implements Ad {
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		later(new Runnable() {
			@Override
			public void run() {
				ready = true;
				listener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		listener.onPresentScreen(this);
		later(new Runnable() {
			@Override
			public void run() {
				listener.onDismissScreen(InterstitialAd.this);
			}
		});
	}

	/** Like the real SDK, the ad answers after the call that asked, on the main looper. */
	private static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
