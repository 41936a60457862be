/*
 * Declares control of a servlet response buffer: sizing, flushing and resetting it, setting
 * content headers and reaching the output stream.
 */
package obfuscated;

import java.io.IOException;
import javax.servlet.ServletOutputStream;

public interface ResponseBuffer {
   void flushBuffer() throws IOException;

   void setBufferSize(int size);

   ServletOutputStream getOutputStream() throws IOException;

   void setContentLength(int length);

   void setContentType(String type);

   void reset();
}
