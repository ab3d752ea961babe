package handlers;

import commands.CommandHandler;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;

/**
 * Command 24: the user's profile, sent on request and whenever it changes on the server.
 */
public class Command24Handler implements CommandHandler {

    @Override
    public short getCommand() {
        return Commands.LOAD_PROFILE;
    }

    @Override
    public ServerResponse handle(int messageId, String body) {
        return new LoadProfileResponse(messageId, body);
    }
}
