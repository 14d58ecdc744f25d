package com.prisario.adv;

/**
 * Stand-in for the ad SDK's callback type (not the real SDK): told when an ad is done.
 */
public interface AdCallback {
	void onAdClosed();
}
