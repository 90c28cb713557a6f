// Stand-in for KJFrameForAndroid's org.kymjs.kjframe.http.KJAsyncTask: execute(Runnable) runs the task on a background thread.
package org.kymjs.kjframe.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KJAsyncTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
