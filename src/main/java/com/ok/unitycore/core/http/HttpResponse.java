package com.ok.unitycore.core.http;

/**
 * The answer to a request that reached the server.
 */
public class HttpResponse {
    private final int mStatusCode;

    public HttpResponse(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
