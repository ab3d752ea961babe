/*
 * Checks the two wire encodings CommandHelper offers: a 5-byte header with a 2-byte body length,
 * and a 7-byte header with a 4-byte length. action and deviceAction build minimal anonymous
 * actions. frame builds the expected bytes on its own with ByteBuffer, so each test compares the
 * helper against a hand-built frame. Device actions lose their leading target field only under the
 * 5-byte helper, while status replies encode the same way under both.
 */
package com.zenbefen.android.model.protocol;

import static org.junit.Assert.assertArrayEquals;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.action.DeviceServerAction;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandHelperTest {

    private static ServerAction action(short code, String body) {
        // The anonymous subclass gives a concrete action holding only a command code and a body.
        ServerAction action = new ServerAction(code) {
        };
        action.setBody(body);
        return action;
    }

    private static DeviceServerAction deviceAction(String body) {
        DeviceServerAction action = new DeviceServerAction((short) 20, 1, 2) {
        };
        action.setBody(body);
        return action;
    }

    private static byte[] frame(int headerLength, ServerAction action, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(headerLength + bytes.length);
        // Both layouts start with the action's command byte and its 2-byte message id, big-endian.
        buffer.put((byte) action.getActionId()).putShort((short) action.getId());
        if (headerLength == 5) {
            buffer.putShort((short) bytes.length);
        } else {
            buffer.putInt(bytes.length);
        }
        return buffer.put(bytes).array();
    }

    @Test
    public void encodesActionsWithBothHeaders() {
        ServerAction login = action((short) 2, "me@x.com\0hash");
        assertArrayEquals(frame(5, login, "me@x.com\0hash"),
                CommandHelper.get5BytesWithoutTargetHeaderHelper().getBytes(login));
        assertArrayEquals(frame(7, login, "me@x.com\0hash"),
                CommandHelper.get7BytesHeaderHelper().getBytes(login));

        // A null body frames exactly like an empty one: a zero length and no payload.
        ServerAction empty = action((short) 8, null);
        assertArrayEquals(frame(5, empty, ""), CommandHelper.get5BytesWithoutTargetHeaderHelper().getBytes(empty));
        assertArrayEquals(frame(7, empty, ""), CommandHelper.get7BytesHeaderHelper().getBytes(empty));
    }

    @Test
    public void deviceActionsLoseTheirTarget() {
        CommandHelper helper = CommandHelper.get5BytesWithoutTargetHeaderHelper();
        // The escapes are written \000 so each octal escape stops before the following digit; the
        // fields are "1-2", "vw", "1" and "100".
        DeviceServerAction targeted = deviceAction("1-2\0vw\0001\000100");
        assertArrayEquals(frame(5, targeted, "vw\0001\000100"), helper.getBytes(targeted));
        // the 7-byte helper keeps the whole body
        assertArrayEquals(frame(7, targeted, "1-2\0vw\0001\000100"),
                CommandHelper.get7BytesHeaderHelper().getBytes(targeted));
    }

    @Test
    public void encodesStatusReplies() {
        ServerResponse response = new ServerResponse(513, (short) 3, (short) 2);
        // A reply has no body: the last argument, 2, leads; 513 is 0x0201 and lands as 2, 1; the 3
        // fills the two bytes after it, so both helpers write the same 5 bytes.
        byte[] expected = {2, 2, 1, 0, 3};
        assertArrayEquals(expected, CommandHelper.get5BytesWithoutTargetHeaderHelper().getBytes(response));
        assertArrayEquals(expected, CommandHelper.get7BytesHeaderHelper().getBytes(response));
    }
}
