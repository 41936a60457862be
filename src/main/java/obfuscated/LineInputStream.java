/*
 * Adds to InputStream a readLine that copies bytes into the caller's buffer up to and including a
 * newline, or until len bytes are copied.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

public abstract class LineInputStream extends InputStream {

    /**
     * Returns the number of bytes copied, 0 when len is not positive, and -1 only at end of stream
     * before any byte; e.g. "ab\ncd" with len 10 returns 3.
     */
    public int readLine(byte[] b, int off, int len) throws IOException {
        if (len <= 0) {
            return 0;
        }
        int count = 0, c;
        while ((c = read()) != -1) {
            b[off++] = (byte) c;
            count++;
            if (c == '\n' || count == len) {
                break;
            }
        }
        return count > 0 ? count : -1;
    }
}
