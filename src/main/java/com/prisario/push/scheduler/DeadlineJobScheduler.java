/*
 * Schedules the push check as a single JobScheduler job with id 963852 that runs DaemonJobService.
 * The job runs no sooner than the interval and no later than five minutes after it, and it fires
 * once per schedule call. cancel removes it by the same id.
 */
package com.prisario.push.scheduler;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.prisario.push.PushConfig;
import com.prisario.push.service.DaemonJobService;

public final class DeadlineJobScheduler implements Scheduler {

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public final void schedule(Context context, PushConfig config) {
		if (config == null) {
			return;
		}

		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		// Dropping any pending job with this id first restarts the window from the current call.
		jobScheduler.cancel(963852);
		JobInfo.Builder builder = new JobInfo.Builder(963852,new ComponentName(context, DaemonJobService.class));
		builder.setMinimumLatency(config.getInterval());
		// An interval of 3600000 gives a run window from 3600000 to 3900000 ms.
		builder.setOverrideDeadline((config.getInterval()+300000L));
		builder.setPersisted(config.isPersisted());
		int result = jobScheduler.schedule(builder.build());
		
		// JobScheduler.schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a result at
		// or below 0 is logged as a failure.
		if (result <= 0) {
			Log.e("DaemonServiceFirst", "Job failed!");
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public final void cancel(Context context) {
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.cancel(963852);
	}
}
