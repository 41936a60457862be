package obfuscated;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads content from a MediaSource and writes content to a stream in the given MIME type.
 */
public interface MessageConverter {
   Object getContent(MediaSource source) throws IOException;

   void writeTo(Object content, String mimeType, OutputStream out) throws IOException;
}
