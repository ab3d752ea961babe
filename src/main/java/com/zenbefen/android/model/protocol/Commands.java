package com.zenbefen.android.model.protocol;

/**
 * The command codes of the server protocol, for the app and the server alike. A frame's first
 * byte is one of them. An action is answered either by a status frame (RESPONSE, with the action's
 * message id and a status code) or by a frame with the action's own command and message id that
 * carries data. The server also sends LOAD_PROFILE, GET_DEVICES, DEVICE_STATUS_CHANGED and
 * DEACTIVATE_PROJECT frames on its own, with message id 0.
 */
public final class Commands {

    /** A status reply: no body, a status code instead (200 is success). */
    public static final short RESPONSE = 0;
    /** Body: login, password hash, token. */
    public static final short REGISTER = 1;
    /** Body: login, password hash, client name, client version, token. */
    public static final short LOGIN = 2;
    /** Body: project id. */
    public static final short ACTIVATE_PROJECT = 7;
    /** From the server, body: project id. */
    public static final short DEACTIVATE_PROJECT = 8;
    /** Body: project id-target id, pin type and mode ("vw"), pin, value. */
    public static final short HARDWARE = 20;
    /** Body: project JSON, or "no_token" and project JSON. */
    public static final short CREATE_PROJECT = 21;
    /** Body: project JSON. */
    public static final short SAVE_PROJECT = 22;
    /** No body; the reply's body is the profile JSON. */
    public static final short LOAD_PROFILE = 24;
    /** Body: project id, widget id; the reply's body: project id, widget JSON. */
    public static final short GET_WIDGET = 25;
    /** Body: project id, widget JSON. */
    public static final short UPDATE_WIDGET = 26;
    /** Body: project id, widget id, property name, value. */
    public static final short SET_WIDGET_PROPERTY = 27;
    /** Body: project id, selector widget id, device id. */
    public static final short DEVICE_SELECTOR_UPDATE = 28;
    /** Body: project id, device tiles widget id, tile template JSON. */
    public static final short UPDATE_DEVICE_TILES_TEMPLATE = 29;
    /** The reply that brings a super graph's data. */
    public static final short GET_SUPER_GRAPH_DATA = 30;
    /** Body: project id, token. */
    public static final short ASSIGN_TOKEN = 39;
    /** Body: token; the reply's body: project JSON. */
    public static final short GET_PROJECT_BY_TOKEN = 40;
    /** Body: project id, device JSON. */
    public static final short UPDATE_DEVICE = 43;
    /** Body: project id; the reply's body: project id, device list JSON. */
    public static final short GET_DEVICES = 45;
    /** Body: project id, tag JSON. */
    public static final short UPDATE_TAG = 47;
    /** Body: session token. */
    public static final short LOGOUT = 66;
    /** From the server, body: project id, device id, status (ONLINE or OFFLINE). */
    public static final short DEVICE_STATUS_CHANGED = 68;
    /** Body: project id, device JSON; the reply's body: project id, the created device's JSON. */
    public static final short GET_PROVISION_TOKEN = 74;
    /** Body: "start", e-mail, token; or "verify", code; or "reset", code, password hash. */
    public static final short RESET_PASSWORD = 81;
    /** No body. */
    public static final short DELETE_ACCOUNT = 95;

    private Commands() {
    }
}
