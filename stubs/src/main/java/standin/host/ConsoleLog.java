// Stand-in for the host's log: writes each entry to standard error.
package standin.host;

import com.tormerel.log.ELogCategory;
import com.tormerel.log.ILog;

/**
 * Prints every level, debug included, to standard error as level, category and text; a throwable
 * is printed by its toString alone, with no stack trace.
 */
public class ConsoleLog implements ILog {

    private void write(String level, ELogCategory category, String format, Object... args) {
        // The code passes finished text as the format, so it is formatted only with arguments.
        String text = args == null || args.length == 0 ? format : String.format(format, args);
        System.err.println(level + " [" + category + "] " + text);
    }

    @Override
    public void severe(ELogCategory category, Throwable throwable) {
        write("SEVERE", category, String.valueOf(throwable));
    }

    @Override
    public void warn(ELogCategory category, Throwable throwable) {
        write("WARN", category, String.valueOf(throwable));
    }

    @Override
    public void info(ELogCategory category, String format, Object... args) {
        write("INFO", category, format, args);
    }

    @Override
    public void fine(ELogCategory category, String format, Object... args) {
        write("FINE", category, format, args);
    }

    @Override
    public void verbose(ELogCategory category, String format, Object... args) {
        write("VERBOSE", category, format, args);
    }

    @Override
    public void debug(ELogCategory category, String format, Object... args) {
        write("DEBUG", category, format, args);
    }
}
