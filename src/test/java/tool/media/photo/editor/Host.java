package tool.media.photo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** The host's part in the tests: image files, a media provider, and waiting for image loads. */
public final class Host {

	public static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "PhotoEditor");
	}

	/** Writes a small JPEG into the app folder, modified at the given time; returns its path. */
	public static String writeImage(String name, long modified) throws IOException {
		File file = new File(folder(), name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xFF3F7FBF);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		file.setLastModified(modified);
		return file.getAbsolutePath();
	}

	/** Registers the media provider and gives a content uri whose _data is the path. */
	public static Uri mediaUri(String path) {
		registerMediaProvider();
		Uri uri = Uri.parse("content://media/external/images/media/" + (MediaProvider.paths.size() + 1));
		MediaProvider.paths.put(uri, path);
		return uri;
	}

	public static String mediaPath(Uri uri) {
		return MediaProvider.paths.get(uri);
	}

	public static void registerMediaProvider() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** Runs the main looper until the condition holds: image loads finish on their own threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * Answers _id and _data for the uris handed out by mediaUri, and a file scan (which the platform
	 * asks for a camera's file:// output) with such a uri.
	 */
	public static final class MediaProvider extends ContentProvider {
		static final Map<Uri, String> paths = new HashMap<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection != null ? projection : new String[] {"_id", "_data"};
			MatrixCursor cursor = new MatrixCursor(columns);
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = "_data".equals(columns[i]) ? paths.get(uri) : uri.getLastPathSegment();
			}
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, mediaUri(arg));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
