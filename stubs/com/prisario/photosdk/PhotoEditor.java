package com.prisario.photosdk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the outside photo editor screen (not the real editor): it edits nothing. As an editor
 * does with its output, it writes a copy of the image it got (a file:// uri) to a new file in the same
 * folder, enters the copy in the media store, and returns RESULT_OK with the media uri of the copy and
 * "bitmap-changed" false.
 */
public class PhotoEditor extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File image = new File(getIntent().getData().getPath());
		File copy = new File(image.getParentFile(), "edit_" + System.currentTimeMillis() + "_" + image.getName());
		try {
			copy(image, copy);
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, copy.getAbsolutePath());
			Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			setResult(RESULT_OK, new Intent().setData(uri).putExtra("bitmap-changed", false));
		} catch (IOException e) {
			Log.e("PhotoEditor", "no copy of " + image, e);
		}
		finish();
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
