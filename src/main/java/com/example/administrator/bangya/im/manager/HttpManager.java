package com.example.administrator.bangya.im.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the blocking HTTP requests of the app off the main thread, on a shared thread pool.
 */
public class HttpManager {

    private static HttpManager instance;
    private ExecutorService executorService;

    private HttpManager() {
        executorService = Executors.newCachedThreadPool();
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public void executeRequest(Runnable runnable) {
        executorService.execute(runnable);
    }
}
