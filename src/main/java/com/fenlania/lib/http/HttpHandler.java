/*
 * Wraps a single HttpURLConnection. The static factories build the form string and open the
 * connection, and the setting and header methods must run before the first getCode or getBody. The
 * first getCode writes a POST body; the sent flag keeps it from being written twice, and getBody
 * and isOk both go through getCode. HttpURLConnection keeps the status after the first read, so
 * repeated calls return the same code.
 */
package com.fenlania.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One HTTP request over HttpURLConnection, with form parameters: in the query for GET, in the body
 * for POST. It is sent when the answer is first read. Input and output faults come out as
 * unchecked exceptions.
 */
public class HttpHandler {
    private final HttpURLConnection connection;
    private final String form;
    /**
     * Set once the body is written, so repeated getCode calls don't write it again.
     */
    private boolean sent;

    private HttpHandler(String url, String method, String form) {
        try {
            // openConnection doesn't connect yet; the connection is made when the body or the
            // answer is first requested.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Null for GET, which send treats as nothing to write.
        this.form = form;
    }

    public static HttpHandler get(String url, Map<String, String> params, boolean encode) {
        String query = form(params, encode);
        // An empty map leaves the URL without a "?". For example, {a=1, b=2} on ".../p" gives
        // ".../p?a=1&b=2", in the map's iteration order.
        return new HttpHandler(query.isEmpty() ? url : url + "?" + query, "GET", null);
    }

    public static HttpHandler post(String url, Map<String, String> params, boolean encode) {
        return new HttpHandler(url, "POST", form(params, encode));
    }

    public void applyConnectionSettings() {
        // 15 seconds to connect; HttpURLConnection's default of 0 waits with no limit.
        connection.setConnectTimeout(15000);
    }

    public void applyReadSettings() {
        // 30 seconds allowed between bytes while reading the answer.
        connection.setReadTimeout(30000);
    }

    public void followRedirects(boolean followRedirects) {
        // Applies to this connection only, overriding HttpURLConnection's process-wide default.
        connection.setInstanceFollowRedirects(followRedirects);
    }

    public void header(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    /**
     * The body of the answer, of an error answer too.
     */
    public String getBody(String charset) {
        // getCode sends first. Codes of 400 and up are read from the error stream, because
        // getInputStream throws for them.
        int code = getCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[8192];
            // getErrorStream can be null, for example when the error answer has no body; the
            // result is then "".
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // An unknown charset name throws UnsupportedEncodingException, which surfaces as the
            // RuntimeException below.
            return body.toString(charset);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Header names match in any case, as in HTTP.
     */
    public Map<String, List<String>> getHeaders() {
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key, which a TreeMap with this
            // comparator can't hold, so that entry is skipped.
            if (header.getKey() != null) {
                headers.put(header.getKey(), header.getValue());
            }
        }
        return headers;
    }

    public int getCode() {
        try {
            // A POST body must be written before getResponseCode, which would otherwise send the
            // request without it.
            send();
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isOk() {
        // Only 200 counts; other 2xx codes such as 201 or 204 give false.
        return getCode() == HttpURLConnection.HTTP_OK;
    }

    private void send() throws IOException {
        // GET has no form, so nothing is written and getResponseCode sends the request on its own.
        if (sent || form == null) {
            return;
        }
        sent = true;
        connection.setDoOutput(true);
        // setRequestProperty replaces any Content-Type set earlier through header.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
    }

    private static String form(Map<String, String> params, boolean encode) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // URLEncoder uses form encoding, so a space becomes + and & becomes %26: q = "a b&c"
            // gives q=a+b%26c. With encode false the text goes in as given, so it must already be
            // encoded.
            form.append(encode(param.getKey(), encode)).append('=').append(encode(param.getValue(), encode));
        }
        return form.toString();
    }

    private static String encode(String text, boolean encode) {
        try {
            return encode ? URLEncoder.encode(text, "UTF-8") : text;
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support on every platform, so this exception does not occur.
            throw new IllegalStateException(e);
        }
    }
}
