package tool.media.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;

import com.prisario.photosdk.PhotoEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part in the tests (image files, a media provider, waiting for image loads) and the
 * steps that both main screens' tests take.
 */
public final class Host {

	public static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "PhotoEditor");
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static boolean tipShown(Activity activity) {
		return activity.findViewById(R.id.main_iv_null_tip).getVisibility() == View.VISIBLE;
	}

	/** The editor started last, on the given file; gives its intent. */
	public static Intent assertEditorOn(Activity activity, String path) {
		ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PhotoEditor.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals(Uri.parse("file://" + path), editor.intent.getData());
		assertEquals(3, editor.requestCode);
		return editor.intent;
	}

	/** Picks the image as the screen asks the gallery to; gives the editor that the screen then started on it. */
	public static Intent pickFromGallery(Activity activity, String picked) {
		activity.findViewById(R.id.main_btn_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(2, pick.requestCode);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(mediaUri(picked)));
		return assertEditorOn(activity, picked);
	}

	/** Runs the editor that the screen started and hands its result back to the screen; gives its output. */
	public static String returnFromEditor(Activity activity, Intent started) {
		ShadowActivity editor = shadowOf(Robolectric.buildActivity(PhotoEditor.class, started).setup().get());
		assertEquals(Activity.RESULT_OK, editor.getResultCode());
		shadowOf(activity).receiveResult(started, editor.getResultCode(), editor.getResultIntent());
		return mediaPath(editor.getResultIntent().getData());
	}

	public static AlertDialog clickInDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** With no photos, share and delete only toast. */
	public static void assertNothingToShareOrDelete(Class<? extends Activity> screen) {
		Activity empty = start(screen, null);
		empty.findViewById(R.id.main_btn_share).performClick();
		assertEquals(empty.getString(R.string.nothing_to_share), ShadowToast.getTextOfLatestToast());
		empty.findViewById(R.id.main_btn_delete).performClick();
		assertEquals(empty.getString(R.string.nothing_to_delete), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(empty).getNextStartedActivity());
	}

	/** Taps a page once its image has loaded; then a page whose file no longer decodes. */
	public static void assertLoadedPageOpensEditorAndFailedLoadToasts(Class<? extends Activity> screen) throws Exception {
		String photo = writeImage("a.jpg", 1000000000L);
		Activity activity = start(screen, null);
		View image = activity.findViewById(R.id.image);
		waitFor(() -> image.hasOnClickListeners());
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		image.performClick();
		assertEditorOn(activity, photo);

		ActivityController<? extends Activity> broken = Robolectric.buildActivity(screen).create();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write("no image".getBytes());
		}
		Activity failed = broken.start().resume().visible().get();
		String toast = failed.getString(R.string.image_open_failed);
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, failed.findViewById(R.id.loading).getVisibility());
		assertFalse(failed.findViewById(R.id.image).hasOnClickListeners());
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
	 * Answers _id and _data for the uris handed out by mediaUri, and an insert of a _data path or a
	 * file scan (which the platform asks for a camera's file:// output) with such a uri.
	 */
	public static final class MediaProvider extends ContentProvider {
		static final Map<Uri, String> paths = new HashMap<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection != null ? projection : new String[] {"_data", "_id"};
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
			return mediaUri(values.getAsString("_data"));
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
