/*
 * Schedules the push check as a repeating RTC wake-up alarm that starts DaemonServiceFirst with
 * action "ACTION_NOTIFICATION". cancel rebuilds an equal PendingIntent to remove that alarm.
 */
package com.prisario.push.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prisario.push.PushConfig;
import com.prisario.push.service.DaemonServiceFirst;

public final class AlarmScheduler implements Scheduler {

	@Override
	public final void schedule(Context context, PushConfig config) {
		if (config == null) {
			return;
		}

		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = createPendingIntent(context);
		// Only the first trigger is held to at least 5 seconds; the repeat period passes the raw
		// interval. An interval of 1000 fires first after 5000 ms, then with a period of 1000 ms.
		long interval = Math.max(5000L, config.getInterval());
		manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
				config.getInterval(), sender);
	}

	@Override
	public final void cancel(Context context) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(createPendingIntent(context));
	}

	private static PendingIntent createPendingIntent(Context context) {
		Intent intent = new Intent(context, DaemonServiceFirst.class);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setAction("ACTION_NOTIFICATION");
		// The same target, action and request code 0 make cancel match this PendingIntent;
		// FLAG_UPDATE_CURRENT reuses it.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
