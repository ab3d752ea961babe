/*
 * Classifies host strings against fixed tables of server IPs, IPv6 suffixes and domain names, and
 * formats host labels for display. isThirdPartyHost combines the separate checks.
 * findIpv4ForSuffix depends on serverIps and serverIpv6s being index-aligned.
 */
package app.support.util;

import android.text.TextUtils;

public final class ServerAddresses {

    private static final String[] serverIps = {
        "203.0.113.1",
        "203.0.113.2",
        "203.0.113.3"
    };

    // Trailing hex groups of the IPv4-mapped IPv6 form of serverIps, in the same order
    private static final String[] serverIpv6s = {
        "cb00:7101",
        "cb00:7102",
        "cb00:7103"
    };

    private static final String[] cloudDomains = {
        "alpha.example",
        "bravo.example",
        "charlie.example",
        "delta.example",
        "echo.example",
        "foxtrot.example",
        "golf.example",
        "hotel.example",
        "india.example",
        "juliet.example"
    };

    private static final String[] legacyIps = {
        "203.0.113.4",
        "203.0.113.5"
    };

    /**
     * Drops the 12-character ".app.example" suffix before formatting, so host "shop.app.example"
     * with label "x" gives "shop (x)". Any other host is shown whole.
     */
    public static String formatHostLabel(String host, String label) {
        String displayHost = host;
        if (host.endsWith(".app.example")) {
            displayHost = host.substring(0, host.length() - 12);
        }
        return String.format("%s (%s)", displayHost, label);
    }

    /**
     * Returns the serverIps entry at the same index as the first serverIpv6s group that the suffix
     * ends with, or null if none matches. Reordering one array without the other breaks the
     * mapping.
     */
    public static String findIpv4ForSuffix(String suffix) {
        int index = 0;
        for (String ipv6 : serverIpv6s) {
            if (suffix.endsWith(ipv6)) {
                return serverIps[index];
            }
            index++;
        }
        return null;
    }

    /**
     * Only an exact string match counts, with no trimming or case folding.
     */
    private static boolean isKnownServerIp(String ip) {
        for (String serverIp : serverIps) {
            if (ip.equals(serverIp)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOwnSubdomainHost(String host) {
        return host.endsWith(".app.example");
    }

    /**
     * A null or empty host is never third party. Any other host is third party only when it is not
     * the main cloud host, not the QA host, not a listed server IP and not under the own
     * subdomain.
     */
    public static boolean isThirdPartyHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            return !isMainCloudHost(host) && !isQaHost(host) && !isKnownServerIp(host) && !isOwnSubdomainHost(host);
        }
        return false;
    }

    public static boolean isMainCloudHost(String host) {
        return host.equals("cloud.example");
    }

    public static boolean isQaHost(String host) {
        return host.equals("test.app.example");
    }
}
