package com.belbeza.gs.plugin.core.context;

/**
 * One log entry for the game.
 */
public class PluginLog {

    public final LogSeverity severity;
    public final String message;
    public final Throwable throwable;

    public PluginLog(LogSeverity severity, String message, Throwable throwable) {
        this.severity = severity;
        this.message = message;
        this.throwable = throwable;
    }

    /**
     * Severities in rising order; their values are Android's log priorities (android.util.Log).
     */
    public enum LogSeverity {
        DEBUG(3),
        INFO(4),
        WARN(5),
        ERROR(6),
        ASSERT(7);

        private final int value;

        LogSeverity(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
