package com.prisario.push.scheduler;

import android.content.Context;

import com.prisario.push.PushConfig;

/**
 * Plans the recurring push check; cancel removes whatever schedule set up.
 */
public interface Scheduler {
	void schedule(Context context, PushConfig config);

	void cancel(Context mContext);
}
