// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Runs one request over HttpURLConnection on the calling thread. POST sends the parameters in
 * the body (multipart/form-data when there is a File or multipart is enabled, else
 * x-www-form-urlencoded); any other method sends them in the query string.
 */
final class HttpCall<T> {

    private static final String CRLF = "\r\n";
    private static final Random RANDOM = new Random();

    private final Request<T> request;
    private volatile HttpURLConnection connection;
    private volatile boolean canceled;

    HttpCall(Request<T> request) {
        this.request = request;
    }

    boolean isCanceled() {
        return canceled;
    }

    /** Marks the call canceled and closes its connection if it is open. */
    void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            try {
                c.disconnect();
            } catch (RuntimeException ignored) {
                // closing anyway
            }
        }
    }

    /** Never throws: failures come back as a Response with an exception. */
    Response<T> execute(URLConnectionNetworkExecutor executor, int connectTimeout, int readTimeout) {
        // Each call makes one attempt and never looks at a cache or cookie store, unlike the
        // library, which can retry a request (setRetryCount) and use its cache and cookie stores
        // when they are enabled.
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            List<Object[]> params = request.params();
            RequestMethod method = request.getRequestMethod();
            boolean post = method == RequestMethod.POST;
            String url = post ? request.url() : withQuery(request.url(), encodeForm(params));
            Logger.d("Request " + method + " " + url);
            conn = executor.open(url, method, connectTimeout, readTimeout);
            connection = conn;
            if (canceled) {
                throw new InterruptedIOException("Canceled");
            }
            if (post) {
                writeBody(conn, params);
            }
            int code = conn.getResponseCode();
            Map<String, List<String>> headers = copy(conn.getHeaderFields());
            byte[] body = readBody(conn, code);
            T result = request.parseResponse(headers, body);
            long millis = System.currentTimeMillis() - start;
            Logger.d("Response " + code + " " + url + " (" + millis + " ms)");
            return new Response<T>(code, result, headers, null, millis);
        } catch (Exception e) {
            Logger.e("Request failed: " + request.url(), e);
            Map<String, List<String>> none = Collections.emptyMap();
            return new Response<T>(-1, null, none, toError(e),
                    System.currentTimeMillis() - start);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The exception types the app's callers test for. */
    static Exception toError(Exception e) {
        if (e instanceof UnknownHostException) {
            return new UnKnownHostError(e.getMessage(), e);
        }
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            return e;
        }
        if (e instanceof IOException) {
            return new NetworkError(e.getMessage(), e);
        }
        return e;
    }

    /** Appends an encoded query to a URL that may already have a query or end with '?'. */
    static String withQuery(String url, String query) {
        if (query.length() == 0) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String joined;
        if (url.endsWith("?") || url.endsWith("&")) {
            joined = url + query;
        } else if (url.indexOf('?') >= 0) {
            joined = url + "&" + query;
        } else {
            joined = url + "?" + query;
        }
        return joined + fragment;
    }

    /** key=value&... of the text parameters, URL-encoded as UTF-8 (File parameters are left out). */
    static String encodeForm(List<Object[]> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : params) {
            if (p[1] instanceof File) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode((String) p[0], "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode((String) p[1], "UTF-8"));
        }
        return sb.toString();
    }

    private void writeBody(HttpURLConnection conn, List<Object[]> params) throws IOException {
        boolean multipart = request.isMultipartFormEnable();
        for (Object[] p : params) {
            if (p[1] instanceof File) {
                multipart = true;
            }
        }
        conn.setDoOutput(true);
        if (!multipart) {
            byte[] body = encodeForm(params).getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
                out.flush();
            } finally {
                out.close();
            }
            return;
        }

        String boundary = "----NoHttpStandIn" + Long.toHexString(RANDOM.nextLong())
                + Long.toHexString(System.nanoTime());
        List<Object> parts = new ArrayList<Object>(); // byte[] or File
        long length = 0;
        for (Object[] p : params) {
            String name = quote((String) p[0]);
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(CRLF);
            if (p[1] instanceof File) {
                File file = (File) p[1];
                if (!file.isFile()) {
                    throw new FileNotFoundException(file.getPath());
                }
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("Content-Disposition: form-data; name=\"").append(name)
                        .append("\"; filename=\"").append(quote(file.getName())).append('"').append(CRLF)
                        .append("Content-Type: ").append(type == null ? "application/octet-stream" : type)
                        .append(CRLF).append(CRLF);
                length += add(parts, head.toString().getBytes("UTF-8"));
                parts.add(file);
                length += file.length();
                length += add(parts, CRLF.getBytes("UTF-8"));
            } else {
                head.append("Content-Disposition: form-data; name=\"").append(name).append('"').append(CRLF)
                        .append("Content-Type: text/plain; charset=UTF-8").append(CRLF).append(CRLF)
                        .append((String) p[1]).append(CRLF);
                length += add(parts, head.toString().getBytes("UTF-8"));
            }
        }
        length += add(parts, ("--" + boundary + "--" + CRLF).getBytes("UTF-8"));

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (length <= Integer.MAX_VALUE) {
            conn.setFixedLengthStreamingMode((int) length);
        } else {
            conn.setChunkedStreamingMode(0);
        }
        OutputStream out = conn.getOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (Object part : parts) {
                if (part instanceof byte[]) {
                    out.write((byte[]) part);
                    continue;
                }
                InputStream in = new FileInputStream((File) part);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (canceled) {
                            throw new InterruptedIOException("Canceled");
                        }
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    private static int add(List<Object> parts, byte[] bytes) {
        parts.add(bytes);
        return bytes.length;
    }

    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
    }

    private static byte[] readBody(HttpURLConnection conn, int code) throws IOException {
        InputStream in;
        if (code >= 400) {
            in = conn.getErrorStream();
        } else {
            try {
                in = conn.getInputStream();
            } catch (FileNotFoundException e) {
                in = conn.getErrorStream();
            }
        }
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Map<String, List<String>> copy(Map<String, List<String>> fields) {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        if (fields != null) {
            map.putAll(fields);
        }
        return Collections.unmodifiableMap(map);
    }
}
