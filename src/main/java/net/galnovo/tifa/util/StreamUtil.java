/*
 * Reads an InputStream fully into a byte array and closes it. A companion helper closes any
 * Closeable, ignores null, and logs an IOException instead of throwing it.
 */
package net.galnovo.tifa.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    public static byte[] readAllBytes(InputStream in) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final int bufferSize = 2048;
        byte[] buffer = new byte[bufferSize];
        int n = 0;

        try {
            while (true) {
                n = in.read(buffer);
                if (n == -1) {
                    break;
                }
                bos.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = bos.toByteArray();
        closeQuietly(bos);
        // The input stream is closed here whether reading finished normally or stopped on an
        // IOException.
        closeQuietly(in);
        return data;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
