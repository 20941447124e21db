/*
 * Each call to start runs the request on its own new thread, and the callback is called on that
 * same thread, so a caller that touches UI must post the work elsewhere. One task can be started
 * more than once, and every run reports to the same mCallback. The connection is always closed
 * before the callback runs.
 */
package com.ok.unitycore.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one HttpRequest on a background thread, its body as application/json, then calls the
 * callback on that thread: with the response and its body when the server answered, with an
 * HttpError holding the exception when the request could not be made.
 */
public class HttpDataTask {

    public interface Callback {
        /**
         * Exactly one of response and error is non-null. When response is set, data is also set
         * and may be empty; when error is set, both data and response are null.
         */
        void didComlection(HttpDataTask task, byte[] data, HttpResponse response, HttpError error);
    }

    /**
     * Applied separately to connecting and to each read, so a slow server can take longer than 15
     * seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void start(final HttpRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        }, "HttpDataTask").start();
    }

    private void send(HttpRequest request) {
        byte[] data = null;
        HttpResponse response = null;
        HttpError error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getURL()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.getHttpMethod());
            byte[] body = request.getHttpBody();
            // Without a body, no output stream is opened, so a GET request sends only headers.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            response = new HttpResponse(connection.getResponseCode());
            // Status codes of 400 and above are read from the error stream, because getInputStream
            // throws for them. A 404 therefore still delivers its body as data alongside the
            // response. A null error stream becomes an empty array.
            InputStream in = response.getStatusCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            data = in == null ? new byte[0] : readAll(in);
        } catch (Exception e) {
            // A failure after the status code has arrived, for example while reading the body,
            // discards the response, so the caller sees only the error.
            response = null;
            // The code is always -1 here.
            error = new HttpError(-1, e.toString(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (mCallback != null) {
            mCallback.didComlection(this, data, response, error);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
