package com.prisario.appwall;

import android.content.Context;

/**
 * Stand-in for the app wall SDK's entry point (not the real SDK): starting it does nothing.
 */
public final class f {
	private static final f instance = new f();

	public static f h() {
		return instance;
	}

	public void a(Context context, h config) {
	}
}
