/*
 * The JobService that both job schedulers target. Returning false from onStartJob marks the job
 * finished at once with no work, and returning false from onStopJob requests no reschedule.
 */
package com.prisario.push.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DaemonJobService extends JobService {

	@Override
	public boolean onStartJob(JobParameters jobParameters) {
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters jobParameters) {
		return false;
	}
}
