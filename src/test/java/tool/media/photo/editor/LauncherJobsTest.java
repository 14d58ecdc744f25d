package tool.media.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tool.media.photo.editor.Host.assertEditorOn;
import static tool.media.photo.editor.Host.clickInDialog;
import static tool.media.photo.editor.Host.tipShown;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldano.PhotoMojo.Activities.MainActivity;
import com.taldano.PhotoMojo.pager.ImagePagerAdapter;
import com.taldano.PhotoMojo.util.CrashHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The jobs of the launcher screen, com.taldano.PhotoMojo.Activities.MainActivity under MyApp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherJobsTest {

	static MainActivity start(Intent intent) {
		return Host.start(MainActivity.class, intent);
	}

	static ImagePagerAdapter pages(Activity activity) {
		return (ImagePagerAdapter) ((ViewPager) activity.findViewById(R.id.main_pager)).getAdapter();
	}

	@Test
	public void startPagesSavedPhotosNewestFirst() throws Exception {
		String older = Host.writeImage("older.jpg", 1000000000L);
		String newer = Host.writeImage("newer.jpg", 2000000000L);
		Files.write(new File(Host.folder(), "notes.txt").toPath(), "no image".getBytes());
		MainActivity activity = start(null);
		assertTrue(ImageLoader.getInstance().isInited());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertEquals(2, pages(activity).getCount());
		assertEquals(newer, pages(activity).getImagePath(0));
		assertEquals(older, pages(activity).getImagePath(1));
		assertFalse(tipShown(activity));
	}

	@Test
	public void sharedOrViewedImageBecomesPageZero() throws Exception {
		Host.writeImage("saved.jpg", 1000000000L);
		String shared = Host.writeImage("in/shared.jpg", 2000000000L);
		Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shared)));
		Intent sendContent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Host.mediaUri(shared));
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(shared)));
		for (Intent intent : new Intent[] {send, sendContent, view}) {
			MainActivity activity = start(intent);
			assertEquals(2, pages(activity).getCount());
			assertEquals(shared, pages(activity).getImagePath(0));
		}
		File text = new File(Host.folder(), "in/text.jpg");
		Files.write(text.toPath(), "no image".getBytes());
		assertEquals(1, pages(start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(text)))).getCount());
	}

	@Test
	public void cameraPhotoIsAddedAndEdited() throws Exception {
		Host.registerMediaProvider();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = screen.get();
		activity.findViewById(R.id.main_btn_camera).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		String path = Host.mediaPath(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertTrue(path, path.matches(Host.folder() + "/IMG_\\d{8}_\\d{6}\\.jpg"));

		shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertEquals(0, pages(activity).getCount());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity = screen.recreate().get(); // e.g. turned while the camera is open
		Host.writeImage(new File(path).getName(), 1000000000L);
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(path, pages(activity).getImagePath(0));
		assertEditorOn(activity, path);
		assertFalse(tipShown(activity));
	}

	@Test
	public void galleryPickIsAddedAndEdited() throws Exception {
		MainActivity activity = start(null);
		String picked = Host.writeImage("in/picked.jpg", 1000000000L);
		Host.pickFromGallery(activity, picked);
		assertEquals(picked, pages(activity).getImagePath(0));
		assertFalse(tipShown(activity));
	}

	@Test
	public void editedImageIsAddedWhenItExists() throws Exception {
		MainActivity activity = start(null);
		String picked = Host.writeImage("picked.jpg", 1000000000L);
		Intent editor = Host.pickFromGallery(activity, picked);
		String copy = Host.returnFromEditor(activity, editor);
		assertEquals(2, pages(activity).getCount());
		assertEquals(copy, pages(activity).getImagePath(0));
		assertEquals(picked, pages(activity).getImagePath(1));
		assertFalse(activity.isFinishing());
		String missing = new File(Host.folder(), "gone.jpg").getAbsolutePath();
		shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().setData(Host.mediaUri(missing)));
		assertEquals(2, pages(activity).getCount());
	}

	@Test
	public void shareSendsCurrentPhoto() throws Exception {
		Host.assertNothingToShareOrDelete(MainActivity.class);
		String photo = Host.writeImage("a.jpg", 1000000000L);
		MainActivity activity = start(null);
		activity.findViewById(R.id.main_btn_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(photo)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesCurrentPhotoAfterConfirming() throws Exception {
		String older = Host.writeImage("older.jpg", 1000000000L);
		String newer = Host.writeImage("newer.jpg", 2000000000L);
		MainActivity activity = start(null);
		activity.findViewById(R.id.main_btn_delete).performClick();
		clickInDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, pages(activity).getCount());
		assertTrue(new File(newer).exists());

		activity.findViewById(R.id.main_btn_delete).performClick();
		assertEquals(activity.getString(R.string.is_sure_delete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickInDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, pages(activity).getCount());
		assertEquals(older, pages(activity).getImagePath(0));
		assertFalse(new File(newer).exists());
	}

	@Test
	public void loadedPageOpensEditorAndFailedLoadToasts() throws Exception {
		Host.assertLoadedPageOpensEditorAndFailedLoadToasts(MainActivity.class);
	}

	@Test
	public void backShowsExitAdThenFinishes() {
		MainActivity activity = start(null);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void crashIsLoggedAndEndsTheProcess() throws Exception {
		start(null);
		Field dir = CrashHandler.class.getDeclaredField("errorLogDir");
		dir.setAccessible(true);
		File errorLog = new File((String) dir.get(null));
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("the test JVM stays");
			}
		});
		try {
			crashing.start();
			crashing.join();
		} finally {
			System.setSecurityManager(null);
		}
		File[] logs = errorLog.listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName(), logs[0].getName().matches("crash-\\d{4}(_\\d\\d){5}\\.txt"));
		String log = new String(Files.readAllBytes(logs[0].toPath()));
		assertTrue(log, log.startsWith("Time: ") && log.contains("Phone :") && log.contains("IllegalStateException: boom"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
