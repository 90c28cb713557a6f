package com.welrefen.hongbaoshuo.app.ui;

/**
 * Marks a request in flight; ResetFlagRunnable clears it.
 */
class RequestGuard {
    boolean requesting;
}
