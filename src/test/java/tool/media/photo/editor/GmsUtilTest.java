package tool.media.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.common.util.zza;
import com.google.android.gms.common.util.zzf;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gms util library: zza, a set on an ArrayMap, and zzf's small unmodifiable sets and maps. */
@RunWith(RobolectricTestRunner.class)
public class GmsUtilTest {

	@Test
	public void arraySetAddsRemovesAndMergesByKey() {
		zza<String> set = new zza<>();
		assertTrue(set.add("a"));
		assertFalse(set.add("a"));
		zza<String> other = new zza<>(2);
		other.add("a");
		assertFalse(set.addAll(other));
		other.add("b");
		assertTrue(set.addAll(other));
		assertTrue(set.addAll(Arrays.asList("b", "c")));
		assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), new HashSet<>(set));
		assertTrue(set.contains("c"));
		assertTrue(set.remove("c"));
		assertFalse(set.remove("c"));
		assertFalse(set.contains("c"));
		assertEquals(2, set.size());
	}

	@Test
	public void mapsKeepTheLaterValueAndRefuseChanges() {
		Map two = zzf.zza("k", 1, "k", 2);
		assertEquals(1, two.size());
		assertEquals(2, two.get("k"));
		Map six = zzf.zza("a", 1, "b", 2, "c", 3, "d", 4, "e", 5, "a", 6);
		assertEquals(5, six.size());
		assertEquals(6, six.get("a"));
		assertEquals(5, six.get("e"));
		assertUnmodifiable(six.keySet());
		try {
			two.put("x", 0);
			fail("map changed");
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void setsCollapseDuplicatesAtEverySize() {
		Object[] many = new Object[300];
		for (int i = 0; i < many.length; i++) {
			many[i] = i % 280;
		}
		Object[][] cases = {{}, {"a"}, {"a", "a"}, {"a", "b", "b"}, {"a", "b", "a", "c"}, many};
		int[] sizes = {0, 1, 1, 2, 3, 280};
		for (int i = 0; i < cases.length; i++) {
			Set set = zzf.zzb(cases[i]);
			assertEquals(sizes[i], set.size());
			assertEquals(new HashSet<>(Arrays.asList(cases[i])), set);
			assertUnmodifiable(set);
		}
	}

	static void assertUnmodifiable(Set set) {
		try {
			set.add("new");
			fail("set changed");
		} catch (UnsupportedOperationException expected) {
		}
	}
}
