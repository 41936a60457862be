/*
 * Declares the status, header, cookie, redirect and error operations of an HTTP response, built on
 * ResponseBuffer and leaving all behavior to implementations.
 */
package obfuscated;

import java.io.IOException;
import javax.servlet.http.Cookie;

public interface ServletHttpResponse extends ResponseBuffer 
{
	public boolean containsHeader(String name);
	public void setStatus(int code);
	public void setStatus(int code, String message);
	public void setHeader(String header, String value);
	public void setDateHeader(String name, long time);
	public void addHeader(String header, String value);
	public void addCookie(Cookie cookie);
	public void sendRedirect(String loc) throws IOException;
	public void sendError(int code) throws IOException;
	public void sendError(int code, String msg) throws IOException;
}
