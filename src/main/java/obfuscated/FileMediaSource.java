/*
 * Exposes a file as a MediaSource, taking its name and content type from the File.
 */
package obfuscated;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileMediaSource implements MediaSource
{
	public File file = null;
	public ContentTypeResolver contentTypeResolver = null;

	public FileMediaSource(String filename)
	{
		this(new File(filename));
	}

	public FileMediaSource(File file)
	{
		this.file = file;
	}

	@Override
	public String getContentType() 
	{	
		// With no resolver set on this object, the shared ContentTypeResolver instance decides the
		// content type.
		if ( contentTypeResolver == null )
		{
			return ContentTypeResolver.getInstance().resolve( file );
		}
		else
		{
			return contentTypeResolver.resolve( file );
		}
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// Each call opens a new stream, which the caller must close.
		return new FileInputStream( file );
	}

	@Override
	public String getName() 
	{
		return file.getName();
	}

}
