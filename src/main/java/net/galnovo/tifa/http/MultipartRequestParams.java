/*
 * Builds a multipart body in a byte buffer as parts are added, then serves that same buffer as the
 * entity. Callers add parts and call finish last. The closing boundary is written only there, so
 * anything added afterwards lands after the terminator.
 */
package net.galnovo.tifa.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import org.apache.http.entity.AbstractHttpEntity;

import net.galnovo.tifa.util.StreamUtil;

/**
 * A multipart/form-data body built in memory, whose boundary the caller puts in the Content-Type.
 */
public class MultipartRequestParams extends AbstractHttpEntity {

    private static final String CRLF = "\r\n";

    /**
     * The time suffix makes boundaries differ between instances. The part contents are not checked
     * for it.
     */
    private final String boundary = "----TIFABoundary" + System.currentTimeMillis();

    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    MultipartRequestParams() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public String getBoundary() {
        return boundary;
    }

    void addPart(String key, String value) {
        // A text part is the boundary line, a disposition with the name, a UTF-8 text/plain
        // header, a blank line, then the value and CRLF. Key and value are inserted exactly as
        // given.
        write("--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + key + "\"" + CRLF
                + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                + value + CRLF);
    }

    void addPart(String key, File file) {
        // The type is guessed from the file name alone: "a.png" gives image/png, and an unknown
        // extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        write("--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"" + CRLF
                + "Content-Type: " + (type == null ? "application/octet-stream" : type) + CRLF + CRLF);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            // Copies the whole file into memory in 4 KB chunks, so the body grows by each file's
            // full size. read returns -1 at the end, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // An unreadable file surfaces as an unchecked exception from addPart. By then that
            // part's headers are already in the body.
            throw new IllegalStateException(e);
        } finally {
            StreamUtil.closeQuietly(in);
        }
        // CRLF ends the file bytes before the next boundary line.
        write(CRLF);
    }

    void finish() {
        // The closing delimiter is the boundary followed by two dashes.
        write("--" + boundary + "--" + CRLF);
    }

    private void write(String text) {
        try {
            body.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isRepeatable() {
        // True because getContent and writeTo both read the kept buffer, so a retry can send the
        // same body again.
        return true;
    }

    @Override
    public long getContentLength() {
        return body.size();
    }

    @Override
    public InputStream getContent() {
        // Each call copies the bytes into a new stream, so callers never share a read position.
        return new ByteArrayInputStream(body.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        body.writeTo(out);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
