/*
 * Main-thread step posted by NetworkUpdateTask that installs the new list before signalling the
 * result, so the notification sees it.
 */
package com.prisario.appwall.manager;

import java.util.List;

final class PostResultTask implements Runnable {
    final NetworkUpdateTask parent;
    final List appWalls;

    PostResultTask(NetworkUpdateTask parent, List appWalls) {
        this.parent = parent;
        this.appWalls = appWalls;
    }

    public final void run() {
        AppWallManager.applyAppWalls(this.parent.manager, this.appWalls);
        AppWallManager.notifyResult(this.parent.manager);
    }
}
