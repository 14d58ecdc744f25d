package tool.media.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.taldano.PhotoMojo.Activities.MainActivity;
import com.taldano.PhotoMojo.pager.ImagePagerAdapter;
import com.taldano.PhotoMojo.util.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

	static void handles(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "other.app";
		info.activityInfo.name = "other.app.Picker";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	@Test
	public void galleryFallsBackFromPickToChooserToToast() {
		MainActivity activity = LauncherJobsTest.start(null);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.main_btn_gallery).performClick();
		assertEquals(activity.getString(R.string.no_filebrower), ShadowToast.getTextOfLatestToast());

		handles(new Intent(Intent.ACTION_CHOOSER));
		activity.findViewById(R.id.main_btn_gallery).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, chooser.requestCode);
		Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("image/*", content.getType());

		handles(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"));
		activity.findViewById(R.id.main_btn_gallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		// a picked uri that no provider answers gives no path: nothing is added or edited
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/1")));
		assertEquals(0, LauncherJobsTest.pages(activity).getCount());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void sharedUrisThatYieldNoImageAddNothing() {
		Uri[] streams = {Uri.parse("http://example.invalid/a.jpg"), Uri.parse("content://nobody/1"),
				Uri.fromFile(new File(Host.folder(), "missing.jpg"))};
		for (Uri stream : streams) {
			assertEquals(0, LauncherJobsTest.pages(LauncherJobsTest.start(
					new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, stream))).getCount());
		}
	}

	@Test
	public void launcherPagesRemoveByIndexAndDeleteTheFile() throws Exception {
		String older = Host.writeImage("older.jpg", 1000000000L);
		String newer = Host.writeImage("newer.jpg", 2000000000L);
		ImagePagerAdapter pages = LauncherJobsTest.pages(LauncherJobsTest.start(null));
		try {
			pages.removeImage(2);
			fail("removed out of range");
		} catch (IndexOutOfBoundsException expected) {
		}
		assertTrue(new File(older).exists() && new File(newer).exists());
		pages.removeImage(1);
		assertEquals(Arrays.asList(false, 1, newer), Arrays.asList(new File(older).exists(), pages.getCount(), pages.getImagePath(0)));
	}

	@Test
	public void bramerelListDataGoesToTheFrontReversedAndCleansFirst() throws Exception {
		String a = Host.writeImage("a.jpg", 1000000000L);
		String b = Host.writeImage("in/b.jpg", 1000000000L);
		String c = Host.writeImage("in/c.jpg", 1000000000L);
		com.bramerel.editor.Adapter.ImagePagerAdapter pages = BramerelJobsTest.pages(BramerelJobsTest.start(null));
		pages.setData(new ArrayList<>(Arrays.asList(b, "/no/such.jpg", c)), false);
		assertEquals(Arrays.asList(c, b, a), Arrays.asList(pages.getItem(0), pages.getItem(1), pages.getItem(2)));
		assertEquals(false, pages.setData("/no/such.jpg", true));
		assertEquals(0, pages.getCount());
	}

	@Test
	public void crashHandlerHandsANullThrowableToThePreviousHandler() {
		AtomicReference<Thread> handed = new AtomicReference<>();
		Thread.UncaughtExceptionHandler previous = (thread, ex) -> handed.set(thread);
		Thread.setDefaultUncaughtExceptionHandler(previous);
		CrashHandler.getInstance().register();
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(), null);
		assertSame(Thread.currentThread(), handed.get());
	}
}
