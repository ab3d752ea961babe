package events;

import commands.CommandHandler;

import android.util.SparseArray;

/**
 * Handed to the application at start so it can register a handler for each server command it
 * takes care of.
 */
public class CommandHandlerRegistry {

    private final SparseArray<CommandHandler> handlers = new SparseArray<>();

    public void register(short command, CommandHandler handler) {
        handlers.put(command, handler);
    }

    public CommandHandler getHandler(short command) {
        return handlers.get(command);
    }
}
