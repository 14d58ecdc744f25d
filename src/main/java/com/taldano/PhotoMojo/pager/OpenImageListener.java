/*
 * On a tap, opens the editor for a pager page's image, looking up its path at click time from the
 * adapter and position that the load listener holds.
 */
package com.taldano.PhotoMojo.pager;

import android.net.Uri;
import android.view.View;

import com.taldano.PhotoMojo.util.MediaPicker;

final class OpenImageListener implements View.OnClickListener {

	final ImageLoadListener listener;

	OpenImageListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("file://" + listener.adapter.getImagePath(listener.position));
        MediaPicker.openEditor(listener.adapter.activity, uri);
	}
}
