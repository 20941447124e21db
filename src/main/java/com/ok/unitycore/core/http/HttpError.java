package com.ok.unitycore.core.http;

/**
 * Why a request could not be made; getException holds the cause where there was one.
 */
public class HttpError {
    private final int mCode;
    private final String mDescription;
    private final Exception mException;

    public HttpError(int code, String description, Exception exception) {
        mCode = code;
        mDescription = description;
        mException = exception;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public Exception getException() {
        return mException;
    }
}
