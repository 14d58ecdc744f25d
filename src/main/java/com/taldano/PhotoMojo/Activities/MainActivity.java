/*
 * The main screen shows photos in a ViewPager backed by ImagePagerAdapter and offers camera,
 * gallery, share and delete buttons. Camera and gallery results arrive in onActivityResult, where
 * a new image is added to the adapter and opened in the editor; the editor's result is added as
 * well. currentPosition follows the selected page and is what share and delete act on.
 */
package com.taldano.PhotoMojo.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.taldano.PhotoMojo.pager.ImagePagerAdapter;
import com.taldano.PhotoMojo.util.FileUtils;
import com.taldano.PhotoMojo.util.MediaPicker;
import com.taldano.PhotoMojo.util.ToastUtils;

import java.io.File;

import tool.media.photo.editor.R;

public class MainActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	ImagePagerAdapter photoAdapter;
	private ViewPager pager;
	private ImageView cameraButton, galleryButton, shareButton, emptyTip;
	private ImageButton deleteButton;
	/**
	 * Holds the output path returned by MediaPicker.openCamera until the capture result arrives.
	 * It is kept in the saved state because the activity can be recreated while the camera is
	 * open.
	 */
	private String pendingCameraPath;

	/** current index of PhotoImageView,use it to share photo,delete photo. */
	int currentPosition = 0;

	/**
	 * Shows the empty tip only when there is no photo.
	 */
	final void updateEmptyTip() {
		emptyTip.setVisibility((photoAdapter.getCount() == 0) ? View.VISIBLE
				: View.GONE);
	}

	private void scrollToFirst() {
		if (currentPosition != 0) {
			pager.setCurrentItem(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_btn_camera:
			// Request code 1 lands in the default branch of onActivityResult, which reads this
			// path.
			this.pendingCameraPath = MediaPicker.openCamera(this, 1);
			break;

		case R.id.main_btn_gallery:
			MediaPicker.openImageChooser(this);
			break;

		case R.id.main_btn_share:
			if (photoAdapter.getCount() != 0) {
				Intent shareImage = new Intent(Intent.ACTION_SEND);
				Uri imageUri = Uri.fromFile(new File(photoAdapter
						.getImagePath(currentPosition)));
				shareImage.putExtra(Intent.EXTRA_STREAM, imageUri);
				shareImage.setType("image/jpeg");
				startActivity(Intent.createChooser(shareImage, getTitle()));
			} else {
				ToastUtils.showToast(this, R.string.nothing_to_share);
			}
			break;

		case R.id.main_btn_delete:
			// Any position at or past the count, including 0 in an empty pager, shows a toast
			// instead of the dialog.
			if (currentPosition >= photoAdapter.getCount()) {
				ToastUtils.showToast(this, R.string.nothing_to_delete);
			} else {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
				alertBuilder.setMessage(getString(R.string.is_sure_delete));
				alertBuilder.setPositiveButton(getString(R.string.confirm),
						new DeleteConfirmListener(this));
				// A null listener means the negative button only dismisses the dialog.
				alertBuilder.setNegativeButton(getString(R.string.cancel), null);
				alertBuilder.create().show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		com.prisario.adv.b.a().b(this, new ExitAdCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			// 2: picked from gallery, 3: back from the editor, any other code: camera capture
			switch (requestCode) {

			default:
				
				// The editor opens, and the view updates, only when adding the saved camera path
				// succeeds.
				if (photoAdapter.addImage(this.pendingCameraPath)) {
					MediaPicker.openEditor(this,
							Uri.parse("file://" + this.pendingCameraPath));
					scrollToFirst();
					updateEmptyTip();
				}
				break;

			case 2:
				if (data == null)
					break;
				String imagePath = MediaPicker.getPathFromIntent(this, data);
				if (photoAdapter.addImage(imagePath)) {
					MediaPicker.openEditor(this, Uri.parse("file://"
							+ imagePath));
					scrollToFirst();
					updateEmptyTip();
				}
				break;
			case 3:
				if (data == null)
					break;
				String editpath = MediaPicker
						.getPathFromIntent(this, data);

				// The edited file is added only if it exists on disk.
				if (FileUtils.exists(editpath)) {
					photoAdapter.addImage(editpath);
					scrollToFirst();
				}
				break;
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Restores the camera path saved before a recreation, so a capture result arriving
		// afterwards still finds it.
		if (savedInstanceState != null) {
			pendingCameraPath = savedInstanceState.getString("pendingCameraPath");
		}

		deleteButton = (ImageButton) findViewById(R.id.main_btn_delete);
		cameraButton = (ImageView) findViewById(R.id.main_btn_camera);
		galleryButton = (ImageView) findViewById(R.id.main_btn_gallery);
		shareButton = (ImageView) findViewById(R.id.main_btn_share);
		emptyTip = (ImageView) findViewById(R.id.main_iv_null_tip);
		pager = (ViewPager) findViewById(R.id.main_pager);

		photoAdapter = new ImagePagerAdapter(this);
		pager.setAdapter(photoAdapter);
		pager.setOnPageChangeListener(this);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// Adds any image the activity was launched with through a share intent, then sets the
		// empty tip for the resulting count.
		photoAdapter.addImage(MediaPicker.parseShareIntent(this, getIntent()));
		updateEmptyTip();

		com.prisario.adv.b.a().a(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pendingCameraPath", pendingCameraPath);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The paired onPause and onResume calls let the Umeng analytics agent track this screen's
		// sessions.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPosition in step with the visible page for share and delete.
		currentPosition = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
