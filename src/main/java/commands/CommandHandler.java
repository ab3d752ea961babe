package commands;

import com.zenbefen.android.model.protocol.ServerResponse;

/**
 * Turns the body of one kind of data frame the server sends into its response.
 */
public interface CommandHandler {

    short getCommand();

    ServerResponse handle(int messageId, String body);
}
