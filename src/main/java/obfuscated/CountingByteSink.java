package obfuscated;

import java.io.IOException;
import java.util.ResourceBundle;
import javax.servlet.ServletOutputStream;

/**
 * A ServletOutputStream that discards all written bytes and only counts them.
 */

public
class CountingByteSink extends ServletOutputStream {

    public static ResourceBundle messages =
        ResourceBundle.getBundle("javax.servlet.http.LocalStrings");


    /**
     * Only the count is kept. An int wraps negative past 2^31 - 1 bytes.
     */
    public int count=0; 

    /**
     * Constructor - this will create an empty ServletOutputStream
     */
    public CountingByteSink() {
    }

    public int getCount(){
	return count;
    }


    @Override
    public void write(int b) {
	count++;
    }

    @Override
    public void write(byte[] b, final int off, final int len)
	throws IOException {
        if (len < 0) {
            // A missing key would throw MissingResourceException before the IOException.
            messages.getString("err.io.negativelength");
            throw new IOException("negative length");
        }

	// b and off are ignored; only len adds to the count.
	count +=len;
    }
}
