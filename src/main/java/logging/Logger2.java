package logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's logging facade over slf4j (callers also knew it as app.Logger2,
 * app.resources2.Logger2, core.Logs and logging.LoggerConfig).
 */
public final class Logger2 {

    private static final Logger2 INSTANCE = new Logger2();

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public static Logger2 getFactory() {
        return INSTANCE;
    }

    public static Logger2 getLoggerFactory() {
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
