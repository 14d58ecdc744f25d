/*
 * Builds and posts one local notification from a PushConfig. It picks one of the configured text
 * resources, expands bracketed hex escapes in that text, and attaches a PendingIntent aimed at the
 * configured target class or at the app's launch activity. It posts under the fixed id 963852, so
 * each new post replaces the previous one. The text choice keeps its state in the
 * "preference_push" shared preferences: mode 1 stores a "&"-joined list of indexes already shown,
 * and any other mode stores an offset counter, so the rotation survives process restarts.
 */
package com.prisario.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.bq;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public final class NotificationPusher implements PushNotifier {

	@Override
	public final void show(Context context, PushConfig config) {
		// Without at least one text there is nothing to pick, so nothing is posted and no
		// preference is written.
		if (config == null || config.getTextIds() == null || config.getTextIds().length == 0) {
			return;
		}

		int index = 0;

		bq b = new bq(context);

		if (config.getTitleId() != 0) {
			b.a(context.getString(config.getTitleId()));
		}

		// mode 1: random text, no repeats until every text was shown; otherwise texts in turn
		if (config.getTextMode() == 1) {
			int[] results = config.getTextIds();

			final String TAG = "preference_key_random_text";
			SharedPreferences preferences = context.getSharedPreferences("preference_push", Context.MODE_PRIVATE);
			List<String> strings = new LinkedList<String>();
			String result = preferences.getString(TAG,
					null);
			// The stored value lists the indexes already shown, for example "0&2"; a missing key
			// means none have been shown yet.
			if (result != null) {
				strings.addAll(Arrays.asList(result.split("&")));
			}

			List<Integer> integers = new LinkedList<Integer>();

			// Only indexes below the current text count are considered, so stale stored indexes
			// never match. With 3 texts and history "0&2", only index 1 remains.
			for (int i = 0; i < results.length; i++) {
				if (!strings.contains(String.valueOf(i))) {
					integers.add(i);
				}
			}

			// Once every text has been shown, the history is cleared and all indexes become
			// candidates again, which starts a new cycle.
			if (integers.isEmpty()) {
				strings.clear();
				for (int i = 0; i < results.length; i++) {
					integers.add(i);
				}
			}

			Random random = new Random();
			index = integers.get(random.nextInt(integers.size()));

			// The chosen index is appended and the list is written back joined by "&", for example
			// "0&2&1".
			strings.add(String.valueOf(index));
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < strings.size(); i++) {
				builder.append(strings.get(i));
				if (i != strings.size() - 1) {
					builder.append("&");
				}
			}

			preferences.edit().putString(TAG, builder.toString()).apply();
		} else {
			index = pickTextIndex(context, config);
		}

		// The same index goes into the content intent, so the receiver can tell which text was
		// shown.
		String text = expandUnicodeEscapes(context.getString(config.getTextIds()[index]));
		b.b(text);
		b.c(text);

		b.a(createContentIntent(context, index, config));

		if (config.getSmallIconId() != 0) {
			b.a(config.getSmallIconId());
		}

		if (config.getLargeIconId() != 0) {
			b.g = BitmapFactory.decodeResource(context.getResources(), config.getLargeIconId());
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			b.e();
		}
		b.b();
		b.a();
		b.c();
		b.a(System.currentTimeMillis());
		b.F.defaults = Notification.DEFAULT_LIGHTS;
		b.F.flags |= Notification.FLAG_SHOW_LIGHTS;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(963852,
				b.f());
	}

	/**
	 * Steps through the texts in order by storing the index plus a hash of all text strings. If
	 * the texts change, the hash changes and the decoded index usually falls out of range, which
	 * restarts at 0. With hash 1000 and 3 texts, a stored 1001 gives 1001-1000+1 = 2, and 1002 is
	 * stored; next time 3 is out of range, so 0 is used and 1000 is stored. On the first run the
	 * stored 0 gives 1-hash, usually out of range, so 0 is used. Int overflow wraps identically on
	 * store and decode.
	 */
	private static int pickTextIndex(Context context, PushConfig config) {
		int[] contents = config.getTextIds();
		int hash = 0;
		for (int content : contents) {
			hash += context.getString(content).hashCode();
		}

		final String TAG = "preference_key_recycler_text";
		SharedPreferences preferences = context.getSharedPreferences("preference_push", Context.MODE_PRIVATE);
		int textIndex = preferences
				.getInt(TAG, 0);
		int nextPosition = textIndex - hash + 1;
		if (nextPosition < 0 || nextPosition >= contents.length) {
			nextPosition = 0;
		}

		preferences.edit().putInt(TAG, nextPosition + hash).apply();
		return nextPosition;
	}

	/**
	 * Replaces every "[hex]" sequence with the character of that code point.
	 */
	private static String expandUnicodeEscapes(String s) {
		if (s != null) {
			try {
				StringBuilder sb = new StringBuilder();
				int length = s.length();
				int last = 0;
				int pos = 0;
				char c;
				// `last` marks the previous ']' and `pos` marks the latest '['. Text between them
				// is parsed as hexadecimal and appended as its character(s), so "A[263A]B" yields
				// "A", then U+263A, then "B".
				for (int i = pos; i < length; i++) {
					c = s.charAt(i);
					if (c == '[') {
						if (i > 0 && i >= last + 1) {
							sb.append(s.substring(last == 0 ? 0 : last + 1, i));
						}
						pos = i;
					} else if (c == ']') {
						if (i > pos) {
							String code = s.substring(pos + 1, i);
							sb.append(Character.toChars(Integer.valueOf(code, 16)));
						}
						last = i;
					}
				}
				int offset = last == 0 ? 0 : last + 1;
				if (offset < length) {
					sb.append(s.substring(offset, length));
				}
				return sb.toString();
			} catch (Exception e) {
			}
		}
		return s;
	}

	/**
	 * Chooses the PendingIntent kind from the target class, checking Service, then Activity, then
	 * BroadcastReceiver. A null class or any other type falls back to the package's launch intent.
	 * Every variant carries the text index under "PUSH_NOTIFICATION_DATA". A request code taken
	 * from the current time keeps successive PendingIntents distinct, so an older one's extras are
	 * not reused.
	 */
	private static PendingIntent createContentIntent(Context context, int textIndex, PushConfig config) {
		PendingIntent intent = null;
		Class c = config.getTargetClass();

		if (c != null) {
			if (Service.class.isAssignableFrom(c)) {
				Intent service = new Intent(context, c);
				service.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				service.setAction("PUSH_NOTIFICATION_ACTION");
				service.putExtra("PUSH_NOTIFICATION_DATA", textIndex);
				intent = PendingIntent.getService(context, (int) System.currentTimeMillis(), service, 0);
			} else if (Activity.class.isAssignableFrom(c)) {
				Intent activity = new Intent(context, c);
				activity.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				activity.setAction("PUSH_NOTIFICATION_ACTION");
				activity.putExtra("PUSH_NOTIFICATION_DATA", textIndex);
				intent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), activity, 0);
			} else if (BroadcastReceiver.class.isAssignableFrom(c)) {
				Intent broadcast = new Intent(context, c);
				broadcast.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				broadcast.setAction("PUSH_NOTIFICATION_ACTION");
				broadcast.putExtra("PUSH_NOTIFICATION_DATA", textIndex);
				intent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), broadcast, 0);
			}

		}

		if (intent == null) {
			try {
				// getLaunchIntentForPackage returns null when the package has no launcher
				// activity; the resulting exception is caught, and the method then returns null.
				Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				intent2.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				intent2.setAction("PUSH_NOTIFICATION_ACTION");
				intent2.putExtra("PUSH_NOTIFICATION_DATA", textIndex);
				intent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent2, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return intent;
	}
}
