package com.ok.unitycore.core.http;

/**
 * A request for HttpDataTask: the URL, the method (GET unless set) and an optional JSON body.
 */
public class HttpRequest {
    private final String mURL;
    private String mHttpMethod = "GET";
    private byte[] mHttpBody;

    public HttpRequest(String url) {
        mURL = url;
    }

    public String getURL() {
        return mURL;
    }

    public void setHttpMethod(String method) {
        mHttpMethod = method;
    }

    public String getHttpMethod() {
        return mHttpMethod;
    }

    /**
     * The body is sent as application/json.
     */
    public void setJsonHttpBody(byte[] body) {
        mHttpBody = body;
    }

    public byte[] getHttpBody() {
        return mHttpBody;
    }
}
