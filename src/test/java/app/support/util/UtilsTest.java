/*
 * Covers the small helpers in this package: zlib inflation, unsigned reads and writes on a
 * ByteBuffer that give 0 on underflow, time, time-zone and IPv4 labels, random ids, and number and
 * pin labels. The pin labels come from the Formats class, where the pin type decides rounding. A
 * fraction pattern such as "0.00/1" sets the number of decimals.
 */
package app.support.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.zenbefen.android.model.Pin;
import com.zenbefen.android.model.additional.Time;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void inflatesZlib() throws IOException {
        // The text repeats, so it compresses well and the round trip works on a large input.
        byte[] text = "profile ".repeat(2000).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the deflater finishes the zlib stream; reading out before the close would give
        // an incomplete stream.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(text);
        }
        assertArrayEquals(text, CompressionUtils.inflate(out.toByteArray()));
        // Four bytes that are not a zlib stream must raise IOException, not return empty data.
        assertThrows(IOException.class, () -> CompressionUtils.inflate(new byte[] {1, 2, 3, 4}));
    }

    @Test
    public void unsignedReadsStopAtUnderflow() {
        // Three bytes hold exactly one byte and one short, so after flip the two later reads find
        // nothing left.
        ByteBuffer buffer = ByteBuffer.allocate(3);
        // 200 does not fit a signed byte, yet it reads back as 200 because the read is unsigned.
        ByteBufferUtils.writeByte(buffer, (short) 200);
        ByteBufferUtils.writeUnsignedShort(buffer, 65000);
        buffer.flip();
        assertEquals(200, ByteBufferUtils.readUnsignedByte(buffer));
        assertEquals(65000, ByteBufferUtils.readUnsignedShort(buffer));
        // Reading past the end gives 0 for both widths instead of throwing
        // BufferUnderflowException.
        assertEquals(0, ByteBufferUtils.readUnsignedShort(buffer));
        assertEquals(0, ByteBufferUtils.readUnsignedByte(buffer));
    }

    @Test
    public void timeLabels() {
        assertEquals("13:05:00", Formats.formatTime(new Time(13, 5, 0), true));
        // In 12-hour form, hour 13 becomes 01 with a PM suffix, and hour 0 becomes 12 AM.
        assertEquals("01:05:00:PM", Formats.formatTime(new Time(13, 5, 0), false));
        assertEquals("12:00:00:AM", Formats.formatTime(new Time(0, 0, 0), false));
        assertEquals("--:--:--:--", Formats.formatTime(new Time(), false));
        assertEquals("(GMT+05:30) Asia/Kolkata", Formats.getTimeZoneLabel("Asia/Kolkata"));
        // Etc zone ids use the inverted POSIX sign, so Etc/GMT+3 is labelled GMT-03:00.
        assertEquals("(GMT-03:00) Etc/GMT+3", Formats.getTimeZoneLabel("Etc/GMT+3"));
        // The int is read low byte first: 0xC0A80201 yields 01, 02, A8 and C0, which gives
        // 1.2.168.192.
        assertEquals("1.2.168.192", Formats.formatIpAddress(0xC0A80201));
    }

    @Test
    public void randomIdsAskedTogetherDiffer() {
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            ids.add(RandomIds.randomNonNegative());
        }
        assertEquals(10, ids.size());
    }

    @Test
    public void numberLabels() {
        Gson gson = new Gson();
        Pin virtual = gson.fromJson("{\"pinType\":\"VIRTUAL\",\"name\":\"Temp\"}", Pin.class);
        Pin digital = gson.fromJson("{\"pinType\":\"DIGITAL\",\"name\":\"Relay\"}", Pin.class);
        // A virtual pin keeps two decimals (2.567 to 2.57); a digital pin rounds to a whole number
        // (2.5 to 3).
        assertEquals("2.57", Formats.formatNumber(virtual, 2.567f));
        assertEquals("3", Formats.formatNumber(digital, 2.5f));
        assertEquals("Temp: 21.5", Formats.formatPinText(virtual, "21.5", true));
        // The digital text 12.7 shows as 12, so this path does not round as formatNumber does;
        // with false, the name prefix is left off.
        assertEquals("Relay: 12", Formats.formatPinText(digital, "12.7", true));
        assertEquals("on", Formats.formatPinText(digital, "on", false));
        assertEquals("Temp: 1.50", Formats.formatPinValue(virtual, 1.5f, true, Formats.createFractionFormat("0.00/1")));
        // "0./1" means no decimals, so 1.6 becomes 2; a pattern without a slash, such as "01",
        // gives null.
        assertEquals("2", Formats.createFractionFormat("0./1").format(1.6));
        assertNull(Formats.createFractionFormat("01"));
    }
}
