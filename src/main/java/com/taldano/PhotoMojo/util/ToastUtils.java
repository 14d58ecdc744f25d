package com.taldano.PhotoMojo.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
