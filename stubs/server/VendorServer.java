// Stand-in for the vendor's server (the one com.zalretec.lib.http.APIFunction calls), which cannot
// be had here: a small working replacement on a port of this machine. It gives its own time,
// checks each request's sign (md5 of its parameters and the app secret, sorted by name, k=v joined
// by &) and refuses a wrong one with a non-zero code, serves the config it was started with,
// records the reports it gets, answers every pay result unpaid and gives a pay page url.
//
// Run: java stubs/server/VendorServer.java PORT CONFIG.properties
// CONFIG holds appId and appSecret and the config's fields (show_more_app, update_version,
// new_more_app, new_forceUpdate, money, original_price, marketUrl); a field left out is absent.

package com.zalretec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class VendorServer {
    static final String[] CONFIG_FIELDS = {"show_more_app", "update_version", "new_more_app",
            "new_forceUpdate", "money", "original_price", "marketUrl"};
    private final Properties config;
    private final HttpServer http;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private VendorServer(int port, Properties config) throws IOException {
        this.config = config;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/rest/time", e -> send(e, "{\"code\":0,\"msg\":\"ok\",\"data\":" + System.currentTimeMillis() + "}"));
        http.createContext("/rest/config", e -> signed(e, false, params -> "{\"code\":\"0\",\"msg\":\"ok\",\"data\":" + configJson() + "}"));
        http.createContext("/rest/report/", e -> signed(e, false, params -> {
            String report = e.getRequestURI().getPath().substring("/rest/report/".length()) + " " + params;
            reports.add(report);
            System.out.println("report " + report);
            return "{\"code\":\"0\",\"msg\":\"ok\"}";
        }));
        http.createContext("/rest/pay/result", e -> signed(e, true, params -> "{\"code\":0,\"msg\":\"unpaid\"}"));
        http.createContext("/rest/pay/wechat", e -> signed(e, true, params -> "{\"code\":0,\"msg\":\"ok\",\"data\":\"http://"
                + e.getRequestHeaders().getFirst("Host") + "/pay?goodsCode=" + params.get("goodsCode") + "\"}"));
        http.createContext("/pay", e -> send(e, "<html><body><p>Pay page stand-in: no payment is taken here.</p></body></html>"));
        http.start();
    }

    public static VendorServer start(int port, Properties config) throws IOException {
        return new VendorServer(port, config);
    }

    public static void main(String[] args) throws IOException {
        Properties config = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(args[1]), StandardCharsets.UTF_8)) {
            config.load(reader);
        }
        VendorServer server = start(Integer.parseInt(args[0]), config);
        System.out.println("vendor server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What the reports said, one line each: the kind of report and its parameters. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    public void stop() {
        http.stop(0);
    }

    private interface Answer {
        String json(Map<String, String> params);
    }

    /** Answers only a request whose sign is right; numericCode is the answer's form of code. */
    private void signed(HttpExchange exchange, boolean numericCode, Answer answer) throws IOException {
        Map<String, String> params = params(exchange);
        if (!checkSign(params)) {
            String code = numericCode ? "1" : "\"1\"";
            send(exchange, "{\"code\":" + code + ",\"msg\":\"sign error\"}");
            return;
        }
        params.remove("sign");
        send(exchange, answer.json(params));
    }

    boolean checkSign(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null || !config.getProperty("appId", "").equals(params.get("appId"))) {
            return false;
        }
        Map<String, String> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        sorted.put("appSecret", config.getProperty("appSecret", ""));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(text.toString()).equals(sign);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String configJson() {
        StringBuilder json = new StringBuilder("{");
        for (String field : CONFIG_FIELDS) {
            String value = config.getProperty(field);
            if (value != null) {
                json.append(json.length() == 1 ? "" : ",").append('"').append(field).append("\":\"")
                        .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return json.append('}').toString();
    }

    /** The query's parameters and, for a form post, the body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        addParams(params, exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            addParams(params, new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void addParams(Map<String, String> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
