package com.prisario.adv;

/**
 * Stand-in for the ad SDK's configuration builder (not the real SDK): it keeps nothing, since the
 * stand-in shows no ad.
 */
public final class a {
	public a b() {
		return this;
	}

	public a k() {
		return this;
	}

	public a n() {
		return this;
	}

	public a f() {
		return this;
	}

	public a s() {
		return this;
	}

	public a a(String id) {
		return this;
	}

	public a b(String id) {
		return this;
	}

	public a c(String id) {
		return this;
	}

	/** Builds the configuration. */
	public a E() {
		return this;
	}
}
