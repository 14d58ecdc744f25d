/*
 * Runnable that LoadCacheTask posts to the main-looper handler to hand the list parsed from stored
 * data to applyAppWalls.
 */
package com.prisario.appwall.manager;

import java.util.List;

final class ApplyResultTask implements Runnable {
    final LoadCacheTask parent;
    final List appWalls;

    ApplyResultTask(LoadCacheTask parent, List appWalls) {
        this.parent = parent;
        this.appWalls = appWalls;
    }

    public final void run() {
        AppWallManager.applyAppWalls(this.parent.manager, this.appWalls);
    }
}
