/*
 * A single shared instance hands out slf4j loggers by class or by name. The static helpers log a
 * message with its throwable under the tag, which serves as the logger name: log writes at warn
 * level, and logError and error write at error level.
 */
package logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's logging facade over slf4j.
 */
public final class Logs {

    private static final Logs INSTANCE = new Logs();

    private Logs() {
    }

    public static Logs getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getInstance and getLoggerFactory, so any of the three can be
     * used.
     */
    public static Logs getFactory() {
        return INSTANCE;
    }

    public static Logs getLoggerFactory() {
        return INSTANCE;
    }

    public Logger getLogger(Class<?> type) {
        return LoggerFactory.getLogger(type);
    }

    public Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }

    public static void log(String tag, String message, Throwable throwable) {
        LoggerFactory.getLogger(tag).warn(message, throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        LoggerFactory.getLogger(tag).error(message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        logError(tag, message, throwable);
    }
}
