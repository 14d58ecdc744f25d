package com.taldano.PhotoMojo.Activities;

import com.prisario.adv.AdCallback;

/**
 * Told by the ad SDK when the exit ad is done: the screen finishes.
 */
final class ExitAdCallback implements AdCallback {
	final MainActivity activity;

	ExitAdCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdClosed() {
		this.activity.finish();
	}
}
