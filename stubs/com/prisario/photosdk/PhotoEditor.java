package com.prisario.photosdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the outside photo editor screen (not the real editor): it edits nothing and returns
 * RESULT_OK with the uri it got.
 */
public class PhotoEditor extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().setData(getIntent().getData()));
		finish();
	}
}
