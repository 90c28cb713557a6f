/*
 * Compile-time switch; with DEBUG false, code guarded by it is skipped.
 */
package com.welrefen.hongbaoshuo.app;

public final class DebugFlags {

    public static final boolean DEBUG = false;
}
