package tool.media.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: each main screen under MyApp, from an empty photo folder and from one with two
 * images. It prints what the screen shows, writes a PNG of it under target/, and asserts the print.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExampleTest {

	static String show(Class<? extends Activity> screen, String name) throws Exception {
		Activity activity = Host.start(screen, null);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		Host.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (((ImageView) pager.getChildAt(i).findViewById(R.id.image)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String shown = name + ": " + pager.getAdapter().getCount() + " pages, empty tip " + (Host.tipShown(activity) ? "shown" : "hidden");
		System.out.println(shown);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File("target", name.replace(' ', '-') + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return shown;
	}

	/** The screen from an empty photo folder, then from one with two images. */
	static void startsEmptyThenWithPhotos(Class<? extends Activity> screen, String name) throws Exception {
		assertEquals(name + " empty: 0 pages, empty tip shown", show(screen, name + " empty"));
		Host.writeImage("a.jpg", 1000000000L);
		Host.writeImage("b.jpg", 2000000000L);
		assertEquals(name + " photos: 2 pages, empty tip hidden", show(screen, name + " photos"));
	}

	@Test
	public void launcherScreenStarts() throws Exception {
		startsEmptyThenWithPhotos(com.taldano.PhotoMojo.Activities.MainActivity.class, "launcher");
	}

	@Test
	public void bramerelScreenStarts() throws Exception {
		startsEmptyThenWithPhotos(com.bramerel.editor.Activities.MainActivity.class, "bramerel");
	}
}
