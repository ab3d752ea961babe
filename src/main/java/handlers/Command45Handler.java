package handlers;

import commands.CommandHandler;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.response.GetDevicesResponse;

/**
 * Command 45: a project's device list, sent on request and whenever it changes.
 */
public class Command45Handler implements CommandHandler {

    @Override
    public short getCommand() {
        return Commands.GET_DEVICES;
    }

    @Override
    public ServerResponse handle(int messageId, String body) {
        return new GetDevicesResponse(messageId, body);
    }
}
