package com.taldano.PhotoMojo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.photosdk.PhotoEditor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import tool.media.photo.editor.R;

public final class MediaPicker {
	
	/**
     * Find image file path by URI.
     */
	public static String getPathFromIntent(Context context, Intent data) {
		Uri uri = data.getData();
		String[] projs = new String[] { MediaStore.Images.Media.DATA };
		// A null uri throws. No cursor, no row or no such column gives null.
		Cursor cursor = context.getContentResolver().query(uri, projs, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int idx = cursor.getColumnIndex(projs[0]);
			return cursor.moveToFirst() && idx != -1 ? cursor.getString(idx) : null;
		} finally {
			cursor.close();
		}
	}
	
	/**
     * Find image file path by URI.
     */
	public static String getPathFromUri(Context context, Uri uri) {
		String path = null;
		try {
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				// The _data column is read by name. Any exception yields null.
				try {
					path = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	/**
     * Pick a saved image file.
     */
	public static void openImageChooser(Activity activity) {
		// Both helpers return true on failure. The chooser is tried only if ACTION_PICK has no
		// handler, and the toast shows only when both fail.
		if (startPickImage(activity) && startGetContentChooser(activity)) {
			ToastUtils.showToast(activity, R.string.no_filebrower);
		}
	}
	
	/**
     * Send the image file to a editor(like PhotoEditor).
     */
	public static void openEditor(Activity activity, Uri data) {
		// A null activity or uri is silently ignored.
		if (null == activity || null == data) {
			return;
		}
		Intent intent = new Intent(activity, PhotoEditor.class);
		intent.setAction(Intent.ACTION_EDIT);
		intent.setData(data); // the path of the image to edit
		// Request code 3 marks the editor result; 2 marks both pick paths.
		activity.startActivityForResult(intent, 3);
	}
	
	/**
     * Start the camera on a new file in the app folder and return that file's path.
     */
	public static String openCamera(Activity activity, int requestCode) {
		// Named to the second, so two shots within the same second get the same file name.
		File outFile = FileUtils.getOutputFile("IMG_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
				+ ".jpg");
		Intent getCameraImage = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image there rather than returning a thumbnail.
		getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		activity.startActivityForResult(getCameraImage,
				requestCode);
		return outFile.getAbsolutePath();
	}

	/**
     * The path of an image shared to (ACTION_SEND) or viewed with (ACTION_VIEW) the app.
     */
	public static String parseShareIntent(Context context, Intent intent) {
		// Stays empty when no intent supplied a path, and addImage is still called with it.
		String pathTaken = "";
		if (intent != null) {

			if (Intent.ACTION_SEND.equals(intent.getAction())) {
				if (intent.getExtras().containsKey(Intent.EXTRA_STREAM)) {
					Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
					String scheme = uri.getScheme();

					// Only file and content schemes yield a path; any other scheme leaves it
					// empty.
					if ("file".equals(scheme)) {
						pathTaken += uri.getPath();
					} else if ("content".equals(scheme)) {
						pathTaken += MediaPicker
								.getPathFromUri(context,uri);
					}
				}
			} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri data = intent.getData();
				if (data != null)
					pathTaken += data.getPath();
			}
		}
		return pathTaken;
	}

	private static boolean startGetContentChooser(Activity activity) {
		Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		getContentIntent.setType("image/*");
		Intent intent = Intent.createChooser(getContentIntent, null);
		try {
			activity.startActivityForResult(intent, 2);
			return false;
		} catch (ActivityNotFoundException e) {
		}
		return true;
	}

	private static boolean startPickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			activity.startActivityForResult(intent, 2);
			return false;
		} catch (ActivityNotFoundException e) {
		}
		return true;
	}
	
}
