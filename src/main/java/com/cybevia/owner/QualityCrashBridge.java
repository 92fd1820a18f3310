/*
 * Records each uncaught throwable through the sink, then hands it on to the handler that was
 * installed before, so normal crash handling still runs. platformHandlerName matches the two
 * platform runtime handler class names.
 */
package com.cybevia.owner;

final class QualityCrashBridge implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;
    private final Sink sink;

    interface Sink { void record(Throwable throwable); }

    static boolean platformHandlerName(String name) {
        return "com.android.internal.os.RuntimeInit$KillApplicationHandler".equals(name)
                || "com.android.internal.os.RuntimeInit$UncaughtHandler".equals(name);
    }

    QualityCrashBridge(Sink sink, Thread.UncaughtExceptionHandler previous) {
        this.sink = sink;
        this.previous = previous;
    }

    @Override public void uncaughtException(Thread thread, Throwable throwable) {
        // If the sink itself throws, that error is swallowed and the previous handler is still
        // called. The check against this stops the bridge from recursing into itself.
        try { sink.record(throwable); } catch (Throwable ignored) {
            if (previous != null && previous != this) previous.uncaughtException(thread, throwable);
            return;
        }
        if (previous != null && previous != this) previous.uncaughtException(thread, throwable);
    }
}
