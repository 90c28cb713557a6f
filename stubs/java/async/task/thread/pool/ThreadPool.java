// Stand-in for async.task.thread.pool.ThreadPool, an unidentified helper (real name unknown):
// execute(Runnable) runs the task on a background thread.
package async.task.thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
