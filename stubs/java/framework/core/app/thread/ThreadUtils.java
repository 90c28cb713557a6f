// Stand-in for framework.core.app.thread.ThreadUtils, an unidentified helper (real name unknown):
// post(Runnable) runs the task on a background thread.
package framework.core.app.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void post(Runnable task) {
        EXECUTOR.execute(task);
    }
}
