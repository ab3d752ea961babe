/*
 * Builds the handlers for four server data-frame commands. Each handler pairs a command code with
 * a response constructor that takes the message id and the frame body. A caller can pick a handler
 * by its getCommand value and call handle on it to turn a body into a ServerResponse.
 */
package config;

import android.content.Context;

import commands.CommandHandler;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.response.GetProjectByTokenResponse;
import com.zenbefen.android.model.protocol.response.GetProvisionTokenResponse;
import com.zenbefen.android.model.protocol.response.GetWidgetResponse;
import com.zenbefen.android.model.protocol.response.ProjectDeactivatedResponse;

import java.util.function.BiFunction;

/**
 * The handlers of the data frames every app reads: a widget, a project shared under a token, a
 * new device's provisioning token, a project stopped on the server.
 */
public class CommandHandlerFactory {

    public CommandHandler[] createHandlers(Context context) {
        return new CommandHandler[] {
                new BodyHandler(Commands.GET_WIDGET, GetWidgetResponse::new),
                new BodyHandler(Commands.GET_PROJECT_BY_TOKEN, GetProjectByTokenResponse::new),
                new BodyHandler(Commands.GET_PROVISION_TOKEN, GetProvisionTokenResponse::new),
                new BodyHandler(Commands.DEACTIVATE_PROJECT, ProjectDeactivatedResponse::new)
        };
    }

    private static final class BodyHandler implements CommandHandler {

        private final short command;
        /**
         * The decoder is a constructor reference such as GetWidgetResponse::new, so the response
         * class decides how the body string is read.
         */
        private final BiFunction<Integer, String, ServerResponse> decoder;

        BodyHandler(short command, BiFunction<Integer, String, ServerResponse> decoder) {
            this.command = command;
            this.decoder = decoder;
        }

        @Override
        public short getCommand() {
            return command;
        }

        @Override
        public ServerResponse handle(int messageId, String body) {
            // The message id is boxed to Integer for the BiFunction and passed with the body
            // straight to the constructor.
            return decoder.apply(messageId, body);
        }
    }
}
