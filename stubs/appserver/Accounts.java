/*
 * Registers account command handlers on the server. Each reads the '\0'-split fields, changes the
 * in-memory accounts map or the session's signed-in account, and answers with a status frame; the
 * profile load answers with a data frame instead. A reset code set by the start step is matched
 * against all accounts for verify and reset, and only reset clears it.
 */
package appserver;

import com.zenbefen.android.model.protocol.Commands;

import java.security.SecureRandom;

/**
 * The account commands of the app server stand-in: sign-up, login, password reset (the code a
 * user would get by e-mail is printed), profile, logout and account deletion.
 */
final class Accounts {

    private static final SecureRandom random = new SecureRandom();

    private Accounts() {
    }

    static void register(AppServer server) {
        // login \0 password hash \0 app
        server.register(Commands.REGISTER, (session, messageId, fields) -> {
            String email = fields[0];
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                session.status(messageId, AppServer.INVALID_EMAIL);
            } else if (server.accounts.containsKey(email)) {
                session.status(messageId, AppServer.ACCOUNT_EXISTS);
            } else {
                server.accounts.put(email, new AppServer.Account(email, fields[1]));
                session.status(messageId, AppServer.OK);
            }
        });
        // login \0 password hash \0 client \0 version \0 app
        server.register(Commands.LOGIN, (session, messageId, fields) -> {
            AppServer.Account account = server.accounts.get(fields[0]);
            if (account == null) {
                session.status(messageId, AppServer.NO_ACCOUNT);
            } else if (!account.passwordHash.equals(fields[1])) {
                session.status(messageId, AppServer.WRONG_PASSWORD);
            } else {
                session.account = account;
                session.status(messageId, AppServer.OK);
            }
        });
        // start \0 email \0 app | verify \0 code | reset \0 code \0 password hash
        server.register(Commands.RESET_PASSWORD, (session, messageId, fields) -> {
            if ("start".equals(fields[0])) {
                AppServer.Account account = server.accounts.get(fields[1]);
                if (account == null) {
                    session.status(messageId, AppServer.NO_ACCOUNT);
                    return;
                }
                account.resetCode = String.format("%06d", random.nextInt(1000000));
                System.out.println("Password reset code for " + account.email + ": " + account.resetCode);
                session.status(messageId, AppServer.OK);
                return;
            }
            AppServer.Account account = byResetCode(server, fields[1]);
            if (account == null) {
                session.status(messageId, AppServer.INVALID_CODE);
            } else if ("verify".equals(fields[0])) {
                session.status(messageId, AppServer.OK);
            } else if ("reset".equals(fields[0])) {
                account.passwordHash = fields[2];
                account.resetCode = null;
                session.status(messageId, AppServer.OK);
            } else {
                session.status(messageId, AppServer.BAD_REQUEST);
            }
        });
        server.register(Commands.LOAD_PROFILE, (session, messageId, fields) ->
                session.data(Commands.LOAD_PROFILE, messageId, session.account.profile.toString()));
        server.register(Commands.LOGOUT, (session, messageId, fields) -> {
            session.account = null;
            session.status(messageId, AppServer.OK);
        });
        server.register(Commands.DELETE_ACCOUNT, (session, messageId, fields) -> {
            server.accounts.remove(session.account.email);
            session.account = null;
            session.status(messageId, AppServer.OK);
        });
    }

    private static AppServer.Account byResetCode(AppServer server, String code) {
        for (AppServer.Account account : server.accounts.values()) {
            if (code != null && code.equals(account.resetCode)) {
                return account;
            }
        }
        return null;
    }
}
