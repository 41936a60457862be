// Replacement for Couchbase Lite 1.x (not served by any registry, with the customised build's sequence id): the connection of a cblite: URL, answered by the Router.
package com.couchbase.lite.router;

import com.couchbase.lite.internal.Body;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class URLConnection extends HttpURLConnection {
    private InputStream requestInputStream;
    private Body responseBody;
    private InputStream responseInputStream;
    private final Map<String, String> responseHeaders = new HashMap<>();
    /** The caller's number for the request, handed back with the response. */
    private int sequenceId;

    public URLConnection(URL url) {
        super(url);
        responseCode = -1;
    }

    @Override
    public void connect() {
        connected = true;
    }

    @Override
    public void disconnect() {
        try {
            if (responseInputStream != null) {
                responseInputStream.close();
            }
        } catch (IOException ignored) {
            // Closing a file or byte stream that was read already.
        }
        connected = false;
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public void setRequestInputStream(InputStream requestInputStream) {
        this.requestInputStream = requestInputStream;
    }

    public InputStream getRequestInputStream() {
        return requestInputStream;
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The JSON body of the response, or null when it is a stream (an attachment). */
    public Body getResponseBody() {
        return responseBody;
    }

    void setResponseBody(Body responseBody) {
        this.responseBody = responseBody;
        this.responseInputStream = new ByteArrayInputStream(responseBody.getJSONString().getBytes(StandardCharsets.UTF_8));
        responseHeaders.put("content-type", "application/json");
    }

    public InputStream getResponseInputStream() {
        return responseInputStream;
    }

    void setResponseInputStream(InputStream responseInputStream, String contentType) {
        this.responseInputStream = responseInputStream;
        responseHeaders.put("content-type", contentType);
    }

    @Override
    public InputStream getInputStream() {
        return responseInputStream;
    }

    @Override
    public String getHeaderField(String name) {
        return name == null ? null : responseHeaders.get(name.toLowerCase());
    }
}
