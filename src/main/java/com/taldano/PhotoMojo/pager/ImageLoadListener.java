/*
 * Tracks the image load for one pager page. The page's spinner shows while the image loads and
 * hides once loading finishes or fails. A failure shows a toast. A success lets a tap open the
 * editor through OpenImageListener, which reads this listener's adapter and position.
 */
package com.taldano.PhotoMojo.pager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.taldano.PhotoMojo.util.ToastUtils;

import tool.media.photo.editor.R;

final class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final ImagePagerAdapter adapter;
	final ProgressBar progressBar;
	final int position;

	ImageLoadListener(ImagePagerAdapter adapter, ProgressBar progressBar, int position) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.position = position;
	}

	// Loading started.
	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	// Loading failed.
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ToastUtils.showToast(adapter.activity, R.string.image_open_failed);
		progressBar.setVisibility(View.GONE);
	}

	// Loading complete.
	@Override
	public final void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
		// This is set only on success, so a page whose image failed to load gets no editor
		// listener from here.
		v.setOnClickListener(new OpenImageListener(this));
		progressBar.setVisibility(View.GONE);
	}
}
