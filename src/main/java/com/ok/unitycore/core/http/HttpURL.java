package com.ok.unitycore.core.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Host and port of a URL; the port is the scheme's default where the URL gives none. A URL that
 * can't be parsed leaves the host "" and the port -1.
 */
public class HttpURL {
    private String mHost = "";
    private int mPort = -1;

    public void parse(String url) {
        try {
            URL parsed = new URL(url);
            mHost = parsed.getHost();
            mPort = parsed.getPort() != -1 ? parsed.getPort() : parsed.getDefaultPort();
        } catch (MalformedURLException e) {
            mHost = "";
            mPort = -1;
        }
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }
}
