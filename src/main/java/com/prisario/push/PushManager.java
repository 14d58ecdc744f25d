/*
 * A process-wide singleton that picks a Scheduler by API level and, on each check, decides whether
 * enough time has passed since the last push to show a notification. The last push time is stored
 * under "preference_key_last_time" in the "preference_push" preferences, which both showIfDue and
 * resetSchedule write. While config is null, showIfDue returns early and every shown scheduler
 * ignores the schedule call.
 */
package com.prisario.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.prisario.push.scheduler.AlarmScheduler;
import com.prisario.push.scheduler.DeadlineJobScheduler;
import com.prisario.push.scheduler.PeriodicJobScheduler;
import com.prisario.push.scheduler.Scheduler;

public class PushManager {

	public static PushManager getInstance() {
		if (instance == null) {
			// The volatile field lets this double-checked creation publish a fully built instance
			// to other threads.
			synchronized (PushManager.class) {
				if (instance == null) {
					instance = new PushManager();
				}
			}
		}
		return instance;
	}

	private PushManager() {
		// API 24 and above use a one-shot job with a deadline, API 21 to 23 use a periodic job,
		// and older releases use a repeating alarm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			scheduler = new DeadlineJobScheduler();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			scheduler = new PeriodicJobScheduler();
		} else {
			scheduler = new AlarmScheduler();
		}
	}

	private static volatile PushManager instance;
	private PushConfig config;
	private boolean started = false;

	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityCallbacks(this);

	/**
	 * Cancels the pending schedule, stores now as the last push time and schedules again.
	 */
	static void resetSchedule(PushManager manager, Context context) {
		// Cancelling first matters for PeriodicJobScheduler, which otherwise keeps an existing job
		// unchanged.
		manager.scheduler.cancel(context);
		context.getSharedPreferences("preference_push", Context.MODE_PRIVATE).edit()
				.putLong("preference_key_last_time", System.currentTimeMillis()).apply();
		manager.reschedule(context);
	}

	public final void showIfDue(Context context) {
		if (config == null) {
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences("preference_push", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		boolean due;

		// A missing stored time reads as 0, so the first check is due. With an interval of 3600000
		// and a last push 1000 ms ago, it is not due.
		due = now - preferences.getLong("preference_key_last_time", 0) >= config.getInterval();

		if (due) {
			// The time is stored before showing, so a failing notifier still counts as a push.
			preferences.edit().putLong("preference_key_last_time", now).apply();
		}

		if (due) {
			PushNotifier notifier = config.getNotifier();
			if (notifier == null) {
				notifier = new NotificationPusher();
			}
			notifier.show(context, config);
		}
	}

	final Scheduler scheduler;

	public final void reschedule(Context context) {
		scheduler.schedule(context, config);
	}
}
