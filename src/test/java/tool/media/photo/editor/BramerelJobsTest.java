package tool.media.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tool.media.photo.editor.Host.assertEditorOn;
import static tool.media.photo.editor.Host.clickInDialog;
import static tool.media.photo.editor.Host.tipShown;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.bramerel.editor.Activities.MainActivity;
import com.bramerel.editor.Adapter.ImagePagerAdapter;
import com.utils.giftwall.GiftActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The jobs of com.bramerel.editor.Activities.MainActivity, started by an explicit intent under MyApp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BramerelJobsTest {

	static MainActivity start(Intent intent) {
		return Host.start(MainActivity.class, intent);
	}

	static ImagePagerAdapter pages(Activity activity) {
		return (ImagePagerAdapter) ((ViewPager) activity.findViewById(R.id.main_pager)).getAdapter();
	}

	@Test
	public void startPagesPhotosAndSharedImage() throws Exception {
		assertTrue(tipShown(start(null)));
		String older = Host.writeImage("older.jpg", 1000000000L);
		String newer = Host.writeImage("newer.jpg", 2000000000L);
		String shared = Host.writeImage("in/shared.jpg", 3000000000L);
		MainActivity activity = start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shared))));
		assertEquals(shared, pages(activity).getItem(0));
		assertEquals(newer, pages(activity).getItem(1));
		assertEquals(older, pages(activity).getItem(2));
		assertFalse(tipShown(activity));
	}

	@Test
	public void cameraPhotoIsAddedAndEdited() throws Exception {
		Host.registerMediaProvider();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.get().findViewById(R.id.main_btn_camera).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(screen.get()).getNextStartedActivityForResult();
		assertEquals(1, capture.requestCode);
		String path = Host.mediaPath(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(Host.folder(), new File(path).getParentFile());
		MainActivity activity = screen.recreate().get(); // e.g. turned while the camera is open
		Host.writeImage(new File(path).getName(), 1000000000L);
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals(path, pages(activity).getItem(0));
		assertEditorOn(activity, path);
		assertFalse(tipShown(activity));
	}

	@Test
	public void galleryPickIsAddedAndEdited() throws Exception {
		MainActivity activity = start(null);
		String picked = Host.writeImage("in/picked.jpg", 1000000000L);
		Host.pickFromGallery(activity, picked);
		assertEquals(picked, pages(activity).getItem(0));
	}

	@Test
	public void editorResultDeletesUnchangedAndAddsChanged() throws Exception {
		MainActivity activity = start(null);
		String picked = Host.writeImage("picked.jpg", 1000000000L);
		Intent editor = Host.pickFromGallery(activity, picked);
		assertFalse(new File(Host.returnFromEditor(activity, editor)).exists());
		assertEquals(1, pages(activity).getCount());
		assertEquals(picked, pages(activity).getItem(0));
		assertFalse(activity.isFinishing());
		String changed = Host.writeImage("in/changed.jpg", 2000000000L);
		shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
				new Intent().setData(Host.mediaUri(changed)).putExtra("bitmap-changed", true));
		assertEquals(changed, pages(activity).getItem(0));
	}

	@Test
	public void shareSendsCurrentPhoto() throws Exception {
		Host.assertNothingToShareOrDelete(MainActivity.class);
		String photo = Host.writeImage("a.jpg", 1000000000L);
		MainActivity activity = start(null);
		activity.findViewById(R.id.main_btn_share).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(photo)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesCurrentPhotoAfterConfirming() throws Exception {
		String photo = Host.writeImage("a.jpg", 1000000000L);
		MainActivity activity = start(null);
		activity.findViewById(R.id.main_btn_delete).performClick();
		clickInDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(photo).exists());
		activity.findViewById(R.id.main_btn_delete).performClick();
		clickInDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(photo).exists());
		assertTrue(tipShown(activity));
	}

	@Test
	public void giftButtonOpensGiftWallAndLogsEvent() {
		MainActivity activity = start(null);
		activity.findViewById(R.id.app_gift_btn).performClick();
		assertEquals(GiftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("ShowGiftWall_Click", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
	}

	@Test
	public void entryAdFromSecondLaunchOn() {
		MainActivity first = start(null);
		assertNull(first.googleInterstitialAdEntry);
		assertTrue(first.getPreferences(Context.MODE_PRIVATE).getBoolean("secondstrat", false));
		MainActivity second = start(null);
		assertNotNull(second.googleInterstitialAdEntry);
		assertFalse(second.googleInterstitialAdEntry.isReady());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isFinishing());
	}

	@Test
	public void backAsksForRatingThenShowsExitAd() {
		MainActivity declined = start(null);
		back(declined);
		clickInDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(declined.googleInterstitialAdExit.isReady());
		assertTrue(declined.isFinishing());

		MainActivity activity = start(null);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Uri web = Uri.parse("https://play.google.com/store/apps/details?id=tool.media.photo.editor");
		RulesTest.handles(new Intent(Intent.ACTION_VIEW, web)); // a browser; no store app
		back(activity);
		assertEquals(activity.getString(R.string.rate_for_us), shadowOf(clickInDialog(DialogInterface.BUTTON_POSITIVE)).getTitle());
		assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("rated", false));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(web, store.getData());
		assertFalse(activity.isFinishing());

		back(activity);
		assertFalse(activity.googleInterstitialAdExit.isReady());
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	static void back(Activity activity) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void loadedPageOpensEditorAndFailedLoadToasts() throws Exception {
		Host.assertLoadedPageOpensEditorAndFailedLoadToasts(MainActivity.class);
	}
}
