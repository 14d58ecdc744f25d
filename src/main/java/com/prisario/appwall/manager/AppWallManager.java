/*
 * Keeps the list of app-wall items current and tells listeners when it changes. start loads the
 * cache and store from preferences and runs LoadCacheTask on a new thread, which parses the data
 * stored earlier and may go on to a network update; refresh starts NetworkUpdateTask directly.
 * Parsing runs on those worker threads, while applying the list and notifying listeners are posted
 * to a handler on the main looper. A synchronized loading flag stops a second update from starting
 * while one is running.
 */
package com.prisario.appwall.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallItem;
import com.prisario.appwall.image.ImageLoader;
import com.prisario.appwall.manager.result.AppWallResultHolder;
import com.prisario.appwall.util.AppWallParser;
import com.prisario.appwall.util.AppWallUtils;
import com.prisario.appwall.util.UrlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppWallManager implements AppWallStateListener {
    /**
     * applyAppWalls, reached through handler posts, clears and refills this list; the other
     * methods read it without locking.
     */
    final List appWalls;
    final AppWallCache cache;
    final AppWallStore store;
    private final AppWallRefresher fetcher;
    /**
     * Touched only through the synchronized isLoading and setLoading, because worker threads and
     * callers of refresh both change it.
     */
    private boolean loading;
    private final LoadCacheTask fetchRunnable = new LoadCacheTask(this);
    final NetworkUpdateTask updateRunnable = new NetworkUpdateTask(this);
    private final List listeners;
    final List stateListeners;
    private final AppWallResultHolder resultHolder;
    /**
     * Milliseconds. It stays 0 unless setUpdateInterval is called, and then LoadCacheTask updates
     * whenever any time has passed since the last update.
     */
    long updateInterval;

    Context context;
    SharedPreferences preferences;
    Handler handler;
    AppWallConfig config;

    public AppWallManager(Context context) {
        this.appWalls = new ArrayList();
        this.loading = false;
        this.listeners = new ArrayList();
        this.stateListeners = new ArrayList();
        this.context = context;
        // The raw data, the image base URL and the last update time are all persisted in this
        // preferences file.
        this.preferences = this.context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
        // Runnables posted here run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.config = AppWallUtils.loadConfig(this.context);
        this.cache = new AppWallCache();
        this.store = new AppWallStore();
        this.fetcher = new AppWallRefresher(this.context);
        this.resultHolder = new AppWallResultHolder();
    }

    /**
     * Returns null for empty data or a missing config. Otherwise it parses with the stored image
     * base URL, or the config's one if none is stored, then gives each item its installed state,
     * its cached state from cache by package name, an image-cached flag and its position in parse
     * order; tracked items that are installed are saved to store.
     */
    static List parseAppWalls(AppWallManager manager, String s) {
        int index;
        List walls;
        if (TextUtils.isEmpty(s) || manager.config == null) {
            walls = null;
        } else {
            walls = AppWallParser.parse(s, manager.preferences.getString("preference_image_base_url", manager.config.getImageBaseUrl()), manager.config.getParseOption());
            index = 0;
            for (AppWallItem wall : (List<AppWallItem>) walls) {
                wall.setInstalled(UrlUtils.isInstalled(manager.context, wall.getPackageName()));
                wall.setCachedState(manager.cache.get(wall.getPackageName()));
                wall.setImageCached(UrlUtils.exists(AppWallUtils.getCachePath(wall.getImageUrl())));
                if (wall.isTracked() && wall.isInstalled()) {
                    manager.store.save(manager.context, wall);
                }
                wall.setIndex(index++);
            }
        }
        return walls;
    }

    /**
     * A null list leaves appWalls empty rather than keeping the old items. Images not yet stored
     * are preloaded before listeners are told, so the download starts as the list appears.
     */
    static void applyAppWalls(AppWallManager manager, List walls) {
        if (AppWallUtils.DEBUG) {
            manager.postMessage("解析数据" + ((walls == null || walls.isEmpty()) ? "失败!" : "成功!"));
        }
        manager.appWalls.clear();
        if (walls != null) {
            manager.appWalls.addAll(walls);
        }
        Iterator iterator = manager.appWalls.iterator();
        while (iterator.hasNext()) {
            AppWallItem wall = (AppWallItem) iterator.next();
            if (!wall.isImageCached()) {
                ImageLoader.preloadImage(wall.getImageUrl());
            }
        }
        if (AppWallUtils.DEBUG) {
            manager.postMessage("总共:" + manager.appWalls.size() + "个");
        }
        manager.notifyListeners();
    }

    static void setLoadingState(AppWallManager manager, boolean isLoading) {
        manager.setLoading(isLoading);
    }

    private void postMessage(String text) {
        this.handler.post(new AppWallFetcher(this, text));
    }

    private synchronized void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    static void postDebugMessage(AppWallManager manager, String text) {
        manager.postMessage(text);
    }

    static void notifyResult(AppWallManager manager) {
        manager.handler.post(new NotifyResultRunnable(manager));
    }

    /**
     * Without a config the request keeps null data, which NetworkUpdateTask treats as a failed
     * request.
     */
    static AppWallRequest createRequest(AppWallManager manager) {
        AppWallRequest request = new AppWallRequest(manager, (byte) 0);
        if (manager.config != null) {
            request.baseUrl = manager.config.getImageBaseUrl();
            request.data = AppWallUtils.fetch(manager.config.getDataUrl());
            // fall back to the second source when the first one returns nothing
            if (TextUtils.isEmpty(request.data)) {
                request.baseUrl = manager.config.getBackupImageBaseUrl();
                request.data = AppWallUtils.fetch(manager.config.getBackupDataUrl());
            }
        }
        return request;
    }

    void notifyLoadStarted() {
        this.handler.post(new NotifyLoadingRunnable(this));
    }

    public final List filterAppWalls(AppWallFilter filter) {
        List results = new ArrayList();
        for (AppWallItem wall : (List<AppWallItem>) this.appWalls) {
            if (!filter.exclude(wall)) {
                results.add(wall);
            }
        }
        return results;
    }

    /**
     * Skipped while loading, since a new list is about to replace the current one. Items whose
     * state differs are flipped, and listeners are notified at most once per call.
     */
    @Override
    public final void syncInstalledState() {
        if (!isLoading()) {
            boolean needNotify = false;
            for (AppWallItem wall : (List<AppWallItem>) this.appWalls) {
                boolean isInstalled = UrlUtils.isInstalled(this.context, wall.getPackageName());
                if (wall.isInstalled() != isInstalled) {
                    wall.setInstalledState(!wall.isInstalled());
                    needNotify = true;
                }
            }
            if (needNotify) {
                notifyListeners();
            }
        }
    }

    /**
     * Cache and store must be loaded before the thread starts, because parseAppWalls reads the
     * cache and writes to the store.
     */
    public final void start() {
        this.cache.load(this.preferences);
        this.store.load(this.preferences);
        this.fetcher.register(this);
        new Thread(this.fetchRunnable).start();
    }

    /**
     * With an interval of 3600000 and a last update two hours ago, an update starts; an empty list
     * always starts one, whatever the time. If one is already loading, a message is posted and no
     * second thread starts.
     */
    public final void refresh(long interval) {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = this.preferences.getLong("preference_last_appwall_update", 0);
        if (this.appWalls.isEmpty() || currentTime - lastUpdateTime > interval) {
            if (isLoading()) {
                postMessage("任务重复,已被阻止!");
                return;
            }
            setLoading(true);
            notifyLoadStarted();
            new Thread(this.updateRunnable).start();
        }
    }

    public final void addListener(OnAppWallListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(OnAppWallListener listener) {
        this.listeners.remove(listener);
    }

    public final void addStateListener(OnStateChangeListener listener) {
        if (!this.stateListeners.contains(listener)) {
            this.stateListeners.add(listener);
        }
    }

    public final void removeStateListener(OnStateChangeListener listener) {
        this.stateListeners.remove(listener);
    }

    public final void setUpdateInterval(long interval) {
        this.updateInterval = interval;
    }

    public final AppWallCache getCache() {
        return this.cache;
    }

    public final synchronized boolean isLoading() {
        return this.loading;
    }

    public final boolean isEmpty() {
        return this.appWalls.isEmpty();
    }

    @Override
    public final void setItemEnabled(String wallID, boolean enabled) {
        AppWallItem targetItem = null;
        if (wallID != null) {
            Iterator iterator = this.appWalls.iterator();
            while (iterator.hasNext()) {
                AppWallItem wall = (AppWallItem) iterator.next();
                if (wallID.equals(wall.getPackageName())) {
                    targetItem = wall;
                    break;
                }
            }
        }
        if (targetItem != null) {
            targetItem.setInstalled(enabled);
            notifyListeners();
        }
    }

    /**
     * Returns the field itself, so callers see each later clear and refill.
     */
    public final List getAppWalls() {
        return this.appWalls;
    }

    /**
     * resultHolder is refilled with the items ResultFilter does not exclude before any listener
     * runs, so listeners read the new result; null listener entries are skipped.
     */
    public final void notifyListeners() {
        ResultFilter filter = new ResultFilter(this);
        this.resultHolder.setItems(filterAppWalls(filter));
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            OnAppWallListener listener = (OnAppWallListener) iterator.next();
            if (listener != null) {
                listener.onAppWallChanged();
            }
        }
    }

    /**
     * An empty list returns 5 without counting; otherwise each item AppWallUtils.isInstalled
     * accepts adds one.
     */
    public final int countInstalled() {
        if (this.appWalls.isEmpty()) {
            return 5;
        }
        int count = 0;
        for (AppWallItem wall : (List<AppWallItem>) this.appWalls) {
            if (AppWallUtils.isInstalled(wall)) {
                count++;
            }
        }
        return count;
    }

    public final AppWallResultHolder getResultHolder() {
        return this.resultHolder;
    }
}
