/*
 * Start-up work on a worker thread: parses the data stored in preferences and posts it to the main
 * thread for display. If the last update is older than updateInterval, it marks the manager as
 * loading and then runs the network update on this same thread.
 */
package com.prisario.appwall.manager;

import java.util.List;

final class LoadCacheTask implements Runnable {
    final AppWallManager manager;

    LoadCacheTask(AppWallManager manager) {
        this.manager = manager;
    }

    public final void run() {
        String data = this.manager.preferences.getString("preference_appwall_data", null);
        List result = AppWallManager.parseAppWalls(this.manager, data);
        this.manager.handler.post(new ApplyResultTask(this, result));
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.manager.preferences.getLong("preference_last_appwall_update", 0) > this.manager.updateInterval) {
            AppWallManager.setLoadingState(this.manager, true);
            this.manager.notifyLoadStarted();
            // Called directly rather than on a new thread, so the update always follows the parse
            // of the stored data.
            this.manager.updateRunnable.run();
        }
    }
}
