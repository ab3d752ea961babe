/*
 * Holds R.string ids as int constants, which code such as ScanBaseActivity reads through this
 * class. The private constructor keeps the class from being instantiated.
 */
package app;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * String ids of the scan screens.
 */
public final class StringIds {

    public static final int completedMessage = R.string.completedMessage;
    public static final int scanTokenError = R.string.scanTokenError;
    public static final int scanError = R.string.scanError;
    public static final int schemeRefLinkApp = R.string.schemeRefLinkApp;
    public static final int internalRefLink = R.string.internalRefLink;
    public static final int webRefLink = R.string.webRefLink;

    private StringIds() {
    }
}
