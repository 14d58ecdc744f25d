/*
 * Network update run on a worker thread. It checks connectivity, fetches through createRequest,
 * and when the data differs from the stored copy it saves the data and base URL and posts the
 * parsed list. Every exit path clears the loading flag and calls notifyResult, either directly or
 * through PostResultTask, so result listeners hear back even when nothing changed or the request
 * failed.
 */
package com.prisario.appwall.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisario.appwall.util.AppWallUtils;

import java.util.List;

final class NetworkUpdateTask implements Runnable {
    final AppWallManager manager;

    NetworkUpdateTask(AppWallManager manager) {
        this.manager = manager;
    }

    public final void run() {
        boolean isNetworkConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.manager.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                isNetworkConnected = true;
            }
        }
        if (!isNetworkConnected) {
            if (AppWallUtils.DEBUG) {
                AppWallManager.postDebugMessage(this.manager, "没有网络!");
            }
            AppWallManager.setLoadingState(this.manager, false);
            AppWallManager.notifyResult(this.manager);
            return;
        }
        AppWallRequest request = AppWallManager.createRequest(this.manager);
        if (request.data == null) {
            if (AppWallUtils.DEBUG) {
                AppWallManager.postDebugMessage(this.manager, "网络请求失败!");
            }
            AppWallManager.setLoadingState(this.manager, false);
            AppWallManager.notifyResult(this.manager);
            return;
        }
        // Saved whenever data arrives, even if it is unchanged, so the interval checks in refresh
        // and LoadCacheTask count from now.
        this.manager.preferences.edit().putLong("preference_last_appwall_update", System.currentTimeMillis()).apply();
        String cachedData = this.manager.preferences.getString("preference_appwall_data", null);
        // Compares the raw strings; an identical payload skips parsing and leaves the current list
        // in place.
        if (cachedData == null || !cachedData.equals(request.data)) {
            this.manager.preferences.edit().putString("preference_appwall_data", request.data).putString("preference_image_base_url", request.baseUrl).apply();
            List result = AppWallManager.parseAppWalls(this.manager, request.data);
            this.manager.handler.post(new PostResultTask(this, result));
        } else if (AppWallUtils.DEBUG) {
            AppWallManager.postDebugMessage(this.manager, "请求到的数据相同!");
            AppWallManager.notifyResult(this.manager);
        } else {
            AppWallManager.notifyResult(this.manager);
        }
        // Cleared after the post, so applyAppWalls may still be waiting on the main thread when
        // isLoading already returns false.
        AppWallManager.setLoadingState(this.manager, false);
    }
}
