/*
 * Decompresses a whole zlib-wrapped byte array in memory by reading the InflaterInputStream in
 * 4096-byte chunks into a growing buffer until the stream ends.
 */
package app.support.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public final class CompressionUtils {

    public static byte[] inflate(byte[] compressedData) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (InputStream inflaterInputStream = new InflaterInputStream(new ByteArrayInputStream(compressedData))) {
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the data. Corrupt input surfaces as a ZipException,
            // which is an IOException.
            while ((n = inflaterInputStream.read(buf)) > 0) {
                byteArrayOutputStream.write(buf, 0, n);
            }
            return byteArrayOutputStream.toByteArray();
        }
    }
}
