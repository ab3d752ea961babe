/*
 * Checks how ServerAddresses sorts a host into main cloud, QA, own subdomain or third party, turns
 * an IPv4-mapped IPv6 address back into dotted IPv4, and builds the label a host is shown with.
 */
package app.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerAddressesTest {

    @Test
    public void classifiesHosts() {
        assertTrue(ServerAddresses.isMainCloudHost("cloud.example"));
        assertTrue(ServerAddresses.isQaHost("test.app.example"));
        assertTrue(ServerAddresses.isOwnSubdomainHost("eu.app.example"));
        // Each of the app's own hosts, the empty string and null must all report false.
        for (String own : new String[] {"cloud.example", "test.app.example", "eu.app.example", "203.0.113.2", "", null}) {
            assertFalse(own, ServerAddresses.isThirdPartyHost(own));
        }
        assertTrue(ServerAddresses.isThirdPartyHost("127.0.0.1"));
        // The match is case-sensitive, so a capitalised copy of the main cloud host counts as
        // third party.
        assertTrue(ServerAddresses.isThirdPartyHost("Cloud.example"));

        // The hex groups cb00 and 7103 give the bytes 203, 0, 113 and 3; loopback ::1 has no IPv4
        // form, so the result is null.
        assertEquals("203.0.113.3", ServerAddresses.findIpv4ForSuffix("::ffff:cb00:7103"));
        assertNull(ServerAddresses.findIpv4ForSuffix("::1"));
        // An own-subdomain host is cut to its first label, while a third-party address is kept
        // whole before the bracketed name.
        assertEquals("eu (Europe)", ServerAddresses.formatHostLabel("eu.app.example", "Europe"));
        assertEquals("127.0.0.1 (Local)", ServerAddresses.formatHostLabel("127.0.0.1", "Local"));
    }
}
