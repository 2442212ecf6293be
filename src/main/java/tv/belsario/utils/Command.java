package tv.belsario.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.belsario.utils.Async.AsyncManager;

/**
 * An asynchronous step. execute runs action, and runs it again after a failure or a timeout as
 * many times as the retry count allows. The caller gets exactly one answer, on the main thread.
 */
public abstract class Command<T> {
    /**
     * One daemon thread serves all commands, so pending timeouts do not keep the JVM from exiting.
     * A retry after a timeout calls action on this thread.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "CommandTimer");
        thread.setDaemon(true);
        return thread;
    });

    protected final String LOG_TAG = getClass().getSimpleName();

    /**
     * Retries count extra runs: 2 allows up to 3 runs.
     */
    private int retries = 0;
    /** Milliseconds that each run may take; 0 waits for ever. */
    private long timeout = 0;

    protected abstract void action(ICommandCallback<T> callback);

    public Command<T> setRetries(int retries) {
        this.retries = retries;
        return this;
    }

    public Command<T> setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public void execute(ICommandCallback<T> callback) {
        // One done flag is shared by all runs, so only one answer reaches the caller.
        run(callback, new AtomicBoolean(), retries);
    }

    private void run(final ICommandCallback<T> callback, final AtomicBoolean done, final int retriesLeft) {
        // Each run answers once: a late answer after its timeout is dropped.
        final AtomicBoolean answered = new AtomicBoolean();
        final ICommandCallback<T> runCallback = new ICommandCallback<T>() {
            @Override
            public void onSuccess(final T result) {
                if (answered.compareAndSet(false, true) && done.compareAndSet(false, true)) {
                    AsyncManager.runOnUI(() -> callback.onSuccess(result));
                }
            }

            @Override
            public void onFailure(final BelsarioError error) {
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                if (retriesLeft > 0) {
                    Logger.d(LOG_TAG, "Retrying after: " + error.getMessage());
                    run(callback, done, retriesLeft - 1);
                } else if (done.compareAndSet(false, true)) {
                    AsyncManager.runOnUI(() -> callback.onFailure(error));
                }
            }
        };
        // The timer is never cancelled; when it fires after the run has answered, the answered
        // flag drops it. With a timeout of 5000 and 1 retry, the caller waits at most about 10000
        // ms.
        if (timeout > 0) {
            TIMER.schedule(() -> runCallback.onFailure(BelsarioError.newError("TIMEOUT",
                    LOG_TAG + " got no answer in " + timeout + " ms")), timeout, TimeUnit.MILLISECONDS);
        }
        // Not caught: an exception from action reaches whoever called run, and no answer is sent.
        action(runCallback);
    }
}
