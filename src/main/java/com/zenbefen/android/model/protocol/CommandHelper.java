/*
 * Turns outgoing ServerAction and ServerResponse objects into byte frames made of a small header
 * and an optional body. Two factories return anonymous subclasses that differ in header layout: a
 * two-byte body length gives a five-byte header, a four-byte length a seven-byte one. Each helper
 * caches buffers by body length and returns their backing arrays directly, so calls on one helper
 * must not overlap, and an array is overwritten by the next call of the same size.
 */
package com.zenbefen.android.model.protocol;

import app.support.util.ByteBufferUtils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.action.DeviceServerAction;

import java.nio.ByteBuffer;

public abstract class CommandHelper {

    /**
     * Header sizes in bytes: five is one action byte, two message id bytes and two length bytes;
     * seven widens the length to four bytes.
     */
    public final static int HEADER_5BYTES = 5;
    public final static int HEADER_7BYTES = 7;

    /**
     * Serves both as the length written for an empty body and as the cache key of the header-only
     * buffer; a body emptied by stripping also maps here, which fits since its size is the same.
     */
    private static final short NO_BODY = 0;

    public static CommandHelper get5BytesWithoutTargetHeaderHelper() {
        return new CommandHelper() {

            // Buffers keyed by body byte count; each is allocated once at HEADER_5BYTES plus that
            // count, then cleared and refilled on reuse.
            private SparseArray<ByteBuffer> byteBuffers = new SparseArray<>();
            private ByteBuffer responseBuffer;

            @Override
            public byte[] getBytes(ServerAction action) {
                ByteBuffer byteBuffer;
                String body = action.getBody();
                short actionId = action.getActionId();
                int messageId = action.getId();
                if (TextUtils.isEmpty(body)) {
                    byteBuffer = byteBuffers.get(NO_BODY);
                    if (byteBuffer == null) {
                        byteBuffer = ByteBuffer.allocate(HEADER_5BYTES);
                        byteBuffers.put(NO_BODY, byteBuffer);
                    } else {
                        byteBuffer.clear();
                    }
                    // The cast keeps only the low eight bits of the action id, so ids outside 0 to
                    // 255 lose their upper bits.
                    byteBuffer.put((byte) actionId);
                    ByteBufferUtils.writeUnsignedShort(byteBuffer, messageId);
                    // The length field is an unsigned short, so it can express body sizes from 0
                    // to 65535 bytes.
                    ByteBufferUtils.writeUnsignedShort(byteBuffer, NO_BODY);
                } else {
                    if (action instanceof DeviceServerAction) {
                        int deviceSeparatorIndex = body.indexOf(HardwareMessage.BODY_SEPARATOR_CHAR);
                        int deviceIndex = body.indexOf(HardwareMessage.DEVICE_SEPARATOR);
                        // A device body may start with a target prefix ending at the first \0; it
                        // is cut off when a '-' appears before that \0 or no '-' appears at all,
                        // and a body with no \0 is kept whole. For example 5-2\0dw\04\01 becomes
                        // dw\04\01, six bytes, giving an eleven-byte frame.
                        if (deviceIndex < deviceSeparatorIndex) {
                            body = body.substring(deviceSeparatorIndex + 1);

                            // Lengths are counted in bytes of the platform default charset, not in
                            // chars, so non-ASCII text yields a larger count than body.length().
                            byte[] bodyBytes = body.getBytes();
                            int noOfBytes = bodyBytes.length;
                            byteBuffer = byteBuffers.get(noOfBytes);
                            if (byteBuffer == null) {
                                byteBuffer = ByteBuffer.allocate(HEADER_5BYTES + noOfBytes);
                                byteBuffers.put(noOfBytes, byteBuffer);
                            } else {
                                byteBuffer.clear();
                            }

                            byteBuffer.put((byte) actionId);
                            ByteBufferUtils.writeUnsignedShort(byteBuffer, messageId);
                            ByteBufferUtils.writeUnsignedShort(byteBuffer, noOfBytes);
                            byteBuffer.put(bodyBytes);
                        } else {
                            byte[] bodyBytes = body.getBytes();
                            int noOfBytes = bodyBytes.length;
                            byteBuffer = byteBuffers.get(noOfBytes);
                            if (byteBuffer == null) {
                                byteBuffer = ByteBuffer.allocate(HEADER_5BYTES + noOfBytes);
                                byteBuffers.put(noOfBytes, byteBuffer);
                            } else {
                                byteBuffer.clear();
                            }

                            byteBuffer.put((byte) actionId);
                            ByteBufferUtils.writeUnsignedShort(byteBuffer, messageId);
                            ByteBufferUtils.writeUnsignedShort(byteBuffer, noOfBytes);
                            byteBuffer.put(bodyBytes);
                        }
                    } else {
                        byte[] bodyBytes = body.getBytes();
                        int noOfBytes = bodyBytes.length;
                        byteBuffer = byteBuffers.get(noOfBytes);
                        if (byteBuffer == null) {
                            byteBuffer = ByteBuffer.allocate(HEADER_5BYTES + noOfBytes);
                            byteBuffers.put(noOfBytes, byteBuffer);
                        } else {
                            byteBuffer.clear();
                        }

                        byteBuffer.put((byte) actionId);
                        ByteBufferUtils.writeUnsignedShort(byteBuffer, messageId);
                        ByteBufferUtils.writeUnsignedShort(byteBuffer, noOfBytes);
                        byteBuffer.put(bodyBytes);
                    }
                }
                // Returns the cached buffer's backing array itself, not a copy; its length equals
                // header plus body because each buffer is sized exactly for its key.
                return byteBuffer.array();
            }

            @Override
            public byte[] getBytes(ServerResponse response) {
                // The response frame has no body, so one five-byte buffer serves every response
                // and the returned array changes on the next call.
                if (responseBuffer == null) {
                    responseBuffer = ByteBuffer.allocate(HEADER_5BYTES);
                } else {
                    responseBuffer.clear();
                }

                responseBuffer.put((byte) response.getActionId());
                ByteBufferUtils.writeUnsignedShort(responseBuffer, response.getMessageId());
                ByteBufferUtils.writeUnsignedShort(responseBuffer, response.getCode());
                return responseBuffer.array();
            }
        };
    }

    public static CommandHelper get7BytesHeaderHelper() {
        return new CommandHelper() {

            private SparseArray<ByteBuffer> byteBuffers = new SparseArray<>();
            private ByteBuffer responseBuffer;

            @Override
            public byte[] getBytes(ServerAction action) {
                ByteBuffer byteBuffer;
                String body = action.getBody();
                short actionId = action.getActionId();
                int messageId = action.getId();
                if (TextUtils.isEmpty(body)) {
                    byteBuffer = byteBuffers.get(NO_BODY);
                    if (byteBuffer == null) {
                        byteBuffer = ByteBuffer.allocate(HEADER_7BYTES);
                        byteBuffers.put(NO_BODY, byteBuffer);
                    } else {
                        byteBuffer.clear();
                    }
                    ByteBufferUtils.writeByte(byteBuffer, actionId);
                    ByteBufferUtils.writeUnsignedShort(byteBuffer, messageId);
                    byteBuffer.putInt(NO_BODY);
                } else {
                    byte[] bodyBytes = body.getBytes();
                    int noOfBytes = bodyBytes.length;
                    byteBuffer = byteBuffers.get(noOfBytes);
                    if (byteBuffer == null) {
                        byteBuffer = ByteBuffer.allocate(HEADER_7BYTES + noOfBytes);
                        byteBuffers.put(noOfBytes, byteBuffer);
                    } else {
                        byteBuffer.clear();
                    }
                    ByteBufferUtils.writeByte(byteBuffer, actionId);
                    ByteBufferUtils.writeUnsignedShort(byteBuffer, messageId);
                    // A four-byte signed length covers bodies far larger than the five-byte format
                    // allows; this helper strips no target prefix.
                    byteBuffer.putInt(noOfBytes);
                    byteBuffer.put(bodyBytes);
                }
                return byteBuffer.array();
            }

            @Override
            public byte[] getBytes(ServerResponse response) {
                if (responseBuffer == null) {
                    // Responses keep the five-byte size here too: one action byte, two message id
                    // bytes, and the code written as a two-byte short.
                    responseBuffer = ByteBuffer.allocate(HEADER_5BYTES);
                } else {
                    responseBuffer.clear();
                }
                ByteBufferUtils.writeByte(responseBuffer, response.getActionId());
                ByteBufferUtils.writeUnsignedShort(responseBuffer, response.getMessageId());
                responseBuffer.putShort(response.getCode());
                return responseBuffer.array();
            }
        };
    }

    /**
     * Private, so instances come only from the two factories; their anonymous subclasses can call
     * it because they are nested in this class.
     */
    private CommandHelper() {
    }

    public abstract byte[] getBytes(ServerAction action);

    public abstract byte[] getBytes(ServerResponse response);
}
