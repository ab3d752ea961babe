/*
 * Checks that HardwareMessage parses the NUL-separated bodies its own create methods build and
 * rejects malformed ones. A body holds the target, the pin mark, the pin index and then any value
 * fields. Parsing splits the target on the hyphen into project and device, and the two-letter mark
 * into pin type and mode.
 */
package com.zenbefen.android.model.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.model.enums.PinType;

import org.junit.Test;

public class HardwareMessageTest {

    @Test
    public void parsesWhatCreateBuilds() {
        String body = HardwareMessage.create(HardwareMessage.createTargetPair(12, 34),
                HardwareMessage.createPinMark('v', HardwareMessage.WRITE), "5", "1\0002");
        assertEquals("12-34\0vw\0005\0001\0002", body);

        HardwareMessage message = new HardwareMessage(body);
        assertEquals(12, message.projectId);
        assertEquals(34, message.deviceId);
        assertEquals(PinType.VIRTUAL, message.pinType);
        assertEquals('w', message.mode);
        assertEquals(5, message.pinIndex);
        assertEquals("1\0002", message.pinValue);
        assertTrue(HardwareMessage.verify(body));
    }

    @Test
    public void projectOnlyTargetAndNullValue() {
        // With only a project id in the target the device id reads as 0, and a null value stays
        // null after parsing.
        HardwareMessage message = new HardwareMessage(HardwareMessage.create(7, "dr", 3, null));
        assertEquals(7, message.projectId);
        assertEquals(0, message.deviceId);
        assertEquals(PinType.DIGITAL, message.pinType);
        assertNull(message.pinValue);
        assertArrayEquals(new String[] {"7", "9"}, HardwareMessage.getTargetPair("7-9"));
    }

    @Test
    public void rejectsBadBodies() {
        // Rejected in order: null, no pin index, a one-letter pin mark, an empty pin index, and a
        // trailing empty value; the constructor throws and verify returns false for each.
        for (String body : new String[] {null, "1\0vw", "1\0v\0002\0003", "1\0vw\0\0003", "1\0vw\0002\0"}) {
            assertThrows(RuntimeException.class, () -> new HardwareMessage(body));
            assertFalse(HardwareMessage.verify(body));
        }
        assertEquals(0, HardwareMessage.split(null).length);
    }
}
