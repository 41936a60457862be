package obfuscated;

import java.io.IOException;
import java.io.OutputStream;
import javax.activation.DataSource;

/**
 * Reads content from a DataSource and writes content to a stream in the given MIME type.
 */
public interface MessageConverter {
   Object getContent(DataSource source) throws IOException;

   void writeTo(Object content, String mimeType, OutputStream out) throws IOException;
}
