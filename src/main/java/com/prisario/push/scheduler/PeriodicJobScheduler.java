/*
 * Schedules the push check as a periodic JobScheduler job with id 963852 that runs
 * DaemonJobService. The job is added only when no pending job with that id exists, and cancel
 * removes it by the same id.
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

import java.util.List;

public final class PeriodicJobScheduler implements Scheduler {

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public final void schedule(Context context, PushConfig config) {
		if (config == null) {
			return;
		}

		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		List<JobInfo> existJobs = jobScheduler.getAllPendingJobs();
		// An existing pending job is kept as it is, so a new interval or persistence setting only
		// applies after cancel.
		boolean exists = false;
		if (existJobs != null && !existJobs.isEmpty()) {
			for (JobInfo j : existJobs) {
				if (j.getId() == 963852) {
					exists = true;
					break;
				}
			}
		}

		if (!exists) {
			JobInfo.Builder builder = new JobInfo.Builder(963852, new ComponentName(context, DaemonJobService.class));
			// Unlike the deadline variant, a single schedule call keeps this job repeating every
			// interval until it is cancelled.
			builder.setPeriodic(config.getInterval());
			builder.setPersisted(config.isPersisted());
			int result = jobScheduler.schedule(builder.build());
			if (result <= 0) {
				Log.e("DaemonServiceFirst", "Job failed!");
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public final void cancel(Context context) {
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.cancel(963852);
	}
}
