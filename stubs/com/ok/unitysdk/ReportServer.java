package com.ok.unitysdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for OKDataGA's report server, on 127.0.0.1: it takes POST /api/report/log with
 * {"version", "message"}, where message is the report's fields as a JSON string, and keeps and
 * prints each report's fields. start() runs one server for the process and points the system
 * property okdata.url at it.
 */
public class ReportServer implements HttpHandler {
    private static ReportServer sServer;

    private final List<JSONObject> mReports = new ArrayList<>();
    private final String mURL;

    private ReportServer(HttpServer server) {
        mURL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized ReportServer start() throws IOException {
        if (sServer == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer = new ReportServer(server);
            server.createContext("/api/report/log", sServer);
            server.start();
        }
        System.setProperty("okdata.url", sServer.mURL);
        return sServer;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer = "{\"code\":0}";
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = "{\"code\":405}";
            } else {
                JSONObject envelope = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                JSONObject report = new JSONObject(envelope.getString("message"));
                report.put("version", envelope.getString("version"));
                System.out.println("[report server] " + report);
                synchronized (mReports) {
                    mReports.add(report);
                    mReports.notifyAll();
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"code\":400}";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Takes the earliest report of that type, leaving the others, waiting up to 5 s for one; null
     * when none came.
     */
    public JSONObject next(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        synchronized (mReports) {
            while (true) {
                for (Iterator<JSONObject> it = mReports.iterator(); it.hasNext(); ) {
                    JSONObject report = it.next();
                    if (type < 0 || String.valueOf(type).equals(report.optString("type"))) {
                        it.remove();
                        return report;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                mReports.wait(left);
            }
        }
    }

    public void clear() {
        synchronized (mReports) {
            mReports.clear();
        }
    }
}
