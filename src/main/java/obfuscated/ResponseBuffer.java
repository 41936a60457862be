package obfuscated;

import java.io.IOException;

/**
 * The output side of a response: buffering, length and type headers, and the body stream.
 */
public interface ResponseBuffer {
   void flushBuffer() throws IOException;

   void setBufferSize(int size);

   ByteSink getOutputStream() throws IOException;

   void setContentLength(int length);

   void setContentType(String type);

   void reset();
}
