// Stand-in for async.core.task.pool.BackgroundExecutor, an unidentified helper (real name unknown):
// execute(Runnable) runs the task on a background thread.
package async.core.task.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
