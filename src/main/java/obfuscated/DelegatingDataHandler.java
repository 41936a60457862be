package obfuscated;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import javax.activation.DataSource;

/**
 * A content handler that returns a fixed object from getContent().
 * writeTo() is handed to a parent handler if one was given; otherwise
 * byte arrays and strings are written directly.
 */
public class DelegatingDataHandler implements MessageConverter {

    public Object content;
    public String mimeType;
    public MessageConverter delegate = null;

    public DelegatingDataHandler(MessageConverter parent, Object content, String mimeType){
        this.content = content;
        this.mimeType = mimeType;
        this.delegate = parent;
    }

    /**
     * get the delegate handler
     * @return the delegate, if there is one, or null otherwise
     */
    public MessageConverter getDelegate(){
        return this.delegate;
    }

    /**
     * This implementation provides the stored Java object
     */
    @Override
    public Object getContent(DataSource arg0){
       return this.content;
    }

    /**
     * If we had a parent handler then hand over to it;
     * if not, byte arrays and strings are written into the stream
     * and any other object is rejected.
     */
    @Override
    public void writeTo(Object obj, String mimeType1, OutputStream os) throws IOException {
    	if(this.delegate != null){
    		delegate.writeTo(obj, mimeType1, os);
    	}else if(obj instanceof byte[]){
    		os.write((byte[])obj);
    	}else if(obj instanceof String){
    		OutputStreamWriter writer = new OutputStreamWriter(os);
    		writer.write((String)obj);
    		writer.flush();
    	} else {
    		throw new StreamFailureException("no object DCH for MIME type " + this.mimeType);
    	}	
	}
}
