/*
 * Reads and writes unsigned 8- and 16-bit values at a ByteBuffer's current position, widening
 * reads into short or int and masking writes down to the low bits. A read past the buffer's end
 * returns 0 instead of throwing.
 */
package app.support.util;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ByteBufferUtils {
    public static short readUnsignedByte(ByteBuffer byteBuffer) {
        try {
            return (short) (byteBuffer.get() & 255);
        } catch (BufferUnderflowException e) {
            return 0;
        }
    }

    public static int readUnsignedShort(ByteBuffer byteBuffer) {
        try {
            return byteBuffer.getShort() & 65535;
        } catch (BufferUnderflowException e) {
            return 0;
        }
    }

    public static void writeByte(ByteBuffer byteBuffer, short b) {
        byteBuffer.put((byte) b);
    }

    public static void writeUnsignedShort(ByteBuffer byteBuffer, int i) {
        byteBuffer.putShort((short) (65535 & i));
    }
}
