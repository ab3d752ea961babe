/*
 * Turns the device status change command into its response. getCommand names the command this
 * handler answers, and handle passes the message id and the body to a new
 * DeviceStatusChangedResponse.
 */
package handlers;

import commands.CommandHandler;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.response.DeviceStatusChangedResponse;

/**
 * Command 68: a device of a project came online or went offline.
 */
public class Command68Handler implements CommandHandler {

    @Override
    public short getCommand() {
        return Commands.DEVICE_STATUS_CHANGED;
    }

    @Override
    public ServerResponse handle(int messageId, String body) {
        return new DeviceStatusChangedResponse(messageId, body);
    }
}
